/*
 * Reads and writes one string under the key value in the private preferences file local_storage,
 * the same file LocalStorage opens.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one stored text value (the tenant configuration) in the app's private storage.
 */
public class LocalStorageManager {
    private static final String KEY = "value";
    private final SharedPreferences preferences;

    public LocalStorageManager(Context context) {
        preferences = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public boolean hasValue() {
        return preferences.contains(KEY);
    }

    public String getValue() {
        return preferences.getString(KEY, null);
    }

    public void setValue(String value) {
        // apply updates memory at once, so getValue sees the new value immediately, and the disk
        // write follows in the background.
        preferences.edit().putString(KEY, value).apply();
    }
}
