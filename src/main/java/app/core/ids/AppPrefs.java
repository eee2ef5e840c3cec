package app.core.ids;

import android.content.SharedPreferences;

import environment.ZapiEnvironment;

/**
 * The app's own settings, kept in its shared preferences.
 */
public class AppPrefs {
    static final String KEY_DISCARD_LAST_PLAYABLE = "discard_last_playable";
    static final String KEY_ZAPI_ENVIRONMENT = "zapi_environment";

    protected final SharedPreferences prefs;

    public AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean shouldDiscardLastPlayable() {
        return prefs.getBoolean(KEY_DISCARD_LAST_PLAYABLE, false);
    }

    public void setDiscardLastPlayable(boolean discard) {
        prefs.edit().putBoolean(KEY_DISCARD_LAST_PLAYABLE, discard).apply();
    }

    public ZapiEnvironment getZapiEnvironment() {
        return ZapiEnvironment.valueOf(prefs.getString(KEY_ZAPI_ENVIRONMENT, ZapiEnvironment.PRODUCTION.name()));
    }

    public void setZapiEnvironment(ZapiEnvironment environment) {
        prefs.edit().putString(KEY_ZAPI_ENVIRONMENT, environment.name()).apply();
    }
}
