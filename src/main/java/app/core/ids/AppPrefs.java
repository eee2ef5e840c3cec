package app.core.ids;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvonex.core.player.buffer.RunningAverage;

import environment.ZapiEnvironment;

/**
 * The app's own settings, kept in its shared preferences.
 */
public class AppPrefs {
    static final String KEY_DISCARD_LAST_PLAYABLE = "discard_last_playable";
    static final String KEY_ZAPI_ENVIRONMENT = "zapi_environment";
    static final String KEY_RUNNING_AVERAGE = "running_average";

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

    public RunningAverage getRunningAverage() {
        String json = prefs.getString(KEY_RUNNING_AVERAGE, null);
        return json == null ? null : new Gson().fromJson(json, RunningAverage.class);
    }

    public void setRunningAverage(RunningAverage runningAverage) {
        prefs.edit().putString(KEY_RUNNING_AVERAGE, new Gson().toJson(runningAverage)).apply();
    }
}
