/*
 * Typed getters and setters over one SharedPreferences file, each under a fixed key. Writes use
 * apply, so they reach memory at once and disk in the background, and reads see the new value
 * right away. Objects such as the pending subscription and the running average are stored as JSON
 * through the shared Gson instance. The longer constructor passes just the preferences on.
 */
package app.core.ids;

import android.content.SharedPreferences;

import com.lanvonex.core.model.PendingSubscription;
import com.lanvonex.network_util.response.ZapiSuccessResponse;

import java.util.UUID;
import com.lanvonex.core.player.buffer.RunningAverage;

import app.common.ConfigItem;
import app.devsettings.DevSettings;
import environment.ZapiEnvironment;
import prefs.PrefsConfig;
import settings.SettingsSource;
import json.GsonProvider;

/**
 * The app's own settings, kept in its shared preferences.
 */
public class AppPrefs {
    /**
     * Keys are package-private so code in this package can read or clear the same entries;
     * renaming one orphans values already saved under the old key.
     */
    static final String KEY_DISCARD_LAST_PLAYABLE = "discard_last_playable";
    static final String KEY_ZAPI_ENVIRONMENT = "zapi_environment";
    static final String KEY_UUID = "uuid";
    static final String KEY_SESSION_SETTINGS = "session_settings";
    static final String KEY_SESSION_EXTRA = "session_extra";
    static final String KEY_PENDING_SUBSCRIPTION = "pending_subscription";
    static final String KEY_DATA_RESET_PENDING = "data_reset_pending";
    static final String KEY_RUNNING_AVERAGE = "running_average";
    static final String KEY_AUDIO_LANGUAGE = "audio_language";
    static final String KEY_SUBTITLE_LANGUAGE = "subtitle_language";
    static final String KEY_FORCED_TRACKS = "forced_tracks";
    static final String KEY_FORCE_AUTO_SUBTITLES = "force_auto_subtitles";
    static final String KEY_APP_CONFIG = "app_config";
    static final String KEY_LAST_VERSION_CODE = "last_version_code";
    static final String KEY_LAST_START_TIME = "last_start_time";

    protected final SharedPreferences prefs;

    public AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public AppPrefs(SharedPreferences prefs, PrefsConfig prefsConfig, SettingsSource settingsSource,
                    DevSettings devSettings) {
        this(prefs);
    }

    public boolean shouldDiscardLastPlayable() {
        return prefs.getBoolean(KEY_DISCARD_LAST_PLAYABLE, false);
    }

    public void setDiscardLastPlayable(boolean discard) {
        prefs.edit().putBoolean(KEY_DISCARD_LAST_PLAYABLE, discard).apply();
    }

    public ZapiEnvironment getZapiEnvironment() {
        // Stored as the enum name, PRODUCTION when unset; a stored name that is not a
        // ZapiEnvironment constant makes valueOf throw IllegalArgumentException.
        return ZapiEnvironment.valueOf(prefs.getString(KEY_ZAPI_ENVIRONMENT, ZapiEnvironment.PRODUCTION.name()));
    }

    public void setZapiEnvironment(ZapiEnvironment environment) {
        prefs.edit().putString(KEY_ZAPI_ENVIRONMENT, environment.name()).apply();
    }

    /**
     * The id of this installation, made on first use and kept from then on.
     */
    public synchronized String getUuid() {
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public StoredValue getSessionSettings() {
        // Returns a live view: each getValue reads the current preference, so it reflects a later
        // clearSession.
        return new StoredValue(KEY_SESSION_SETTINGS);
    }

    public String getSessionExtra() {
        // There is no setter here, and within this class only clearSession clears it.
        return prefs.getString(KEY_SESSION_EXTRA, null);
    }

    public PendingSubscription getPendingSubscription() {
        // Null when nothing is stored, as Gson's fromJson returns null for null input.
        return GsonProvider.get().fromJson(prefs.getString(KEY_PENDING_SUBSCRIPTION, null), PendingSubscription.class);
    }

    public void setPendingSubscription(PendingSubscription subscription) {
        // Null removes the key, so getPendingSubscription reads null again.
        if (subscription == null) {
            prefs.edit().remove(KEY_PENDING_SUBSCRIPTION).apply();
        } else {
            prefs.edit().putString(KEY_PENDING_SUBSCRIPTION, GsonProvider.get().toJson(subscription)).apply();
        }
    }

    public boolean isDataResetPending() {
        // Set by storeResponse and cleared by clearDataResetPending; false before either.
        return prefs.getBoolean(KEY_DATA_RESET_PENDING, false);
    }

    public void clearDataResetPending() {
        prefs.edit().remove(KEY_DATA_RESET_PENDING).apply();
    }

    /**
     * A backend answer asking for a data reset leaves the reset pending until the next session
     * request carries it out.
     */
    public void storeResponse(ZapiSuccessResponse response) {
        // Only a true flag is written, so a response without it leaves an earlier pending reset in
        // place.
        if (response.getDataReset()) {
            prefs.edit().putBoolean(KEY_DATA_RESET_PENDING, true).apply();
        }
    }

    public void clearSession() {
        // Removes both in one edit, so no reader sees the settings without their extra or the
        // other way round.
        prefs.edit().remove(KEY_SESSION_SETTINGS).remove(KEY_SESSION_EXTRA).apply();
    }

    /**
     * One text value kept in these settings.
     */
    public final class StoredValue {
        private final String key;

        /**
         * Instances come only from getSessionSettings and read the outer prefs, so each is tied to
         * the AppPrefs that made it.
         */
        StoredValue(String key) {
            this.key = key;
        }

        public String getValue() {
            return prefs.getString(key, null);
        }
    }

    public RunningAverage getRunningAverage() {
        String json = prefs.getString(KEY_RUNNING_AVERAGE, null);
        // Checks for null before parsing; null means no average was stored or it was cleared.
        return json == null ? null : GsonProvider.get().fromJson(json, RunningAverage.class);
    }

    public void setRunningAverage(RunningAverage runningAverage) {
        // A null average is written as the JSON text null, which getRunningAverage parses back to
        // null.
        prefs.edit().putString(KEY_RUNNING_AVERAGE, GsonProvider.get().toJson(runningAverage)).apply();
    }

    /**
     * The audio language the player picks first (ISO 639 code); null for the stream's first track.
     */
    public String getAudioLanguage() {
        // Stays null until written under this key, and clearPlaybackSettings removes it again.
        return prefs.getString(KEY_AUDIO_LANGUAGE, null);
    }

    /**
     * The subtitle language the player turns on (ISO 639-1 code); null for no subtitles.
     */
    public String getSubtitleLanguage() {
        return prefs.getString(KEY_SUBTITLE_LANGUAGE, null);
    }

    /**
     * Whether the audio track pick takes forced tracks into account.
     */
    public boolean isForcedTracksEnabled() {
        return prefs.getBoolean(KEY_FORCED_TRACKS, false);
    }

    /**
     * Whether live streams turn on the subtitles of their own language.
     */
    public boolean getForceAutoEnabledSubtitles() {
        return prefs.getBoolean(KEY_FORCE_AUTO_SUBTITLES, false);
    }

    /**
     * Keeps the version that the app's own config entry names at this start.
     */
    public void setAppConfig(ConfigItem appConfig) {
        // Stores only the config item's label, not the whole item.
        prefs.edit().putString(KEY_APP_CONFIG, appConfig.getLabel()).apply();
    }

    /**
     * The version code the app last started with; 0 before the first start.
     */
    public int getLastVersionCode() {
        return prefs.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public void setLastVersionCode(int versionCode) {
        prefs.edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    public void setLastStartTime(long startTime) {
        prefs.edit().putLong(KEY_LAST_START_TIME, startTime).apply();
    }

    /** The stream URL of the channel last played, kept for the next start. */
    public void setLastStreamUrl(String streamUrl) {
        prefs.edit().putString("last_stream_url", streamUrl).apply();
    }

    static final String KEY_ZAPI_URL = "zapi_url";

    /**
     * The backend base URL set in place of the one the environment names: the stored setting, else
     * the system property "zapi.url"; null when neither is set.
     */
    public String getZapiUrl() {
        // The system property is only the default: once a value is stored under zapi_url it wins,
        // so stored x and property y give x.
        return prefs.getString(KEY_ZAPI_URL, System.getProperty("zapi.url"));
    }

    public boolean isAdjustEnabled() {
        // On by default until the user turns it off.
        return prefs.getBoolean("adjust_enabled", true);
    }

    public void setAdjustEnabled(boolean enabled) {
        prefs.edit().putBoolean("adjust_enabled", enabled).apply();
    }

    public boolean isGoogleAnalyticsEnabled() {
        return prefs.getBoolean("google_analytics_enabled", true);
    }

    public void setGoogleAnalyticsEnabled(boolean enabled) {
        prefs.edit().putBoolean("google_analytics_enabled", enabled).apply();
    }

    public boolean isInAppMessagingEnabled() {
        // Off by default, with no setter here.
        return prefs.getBoolean("in_app_messaging_enabled", false);
    }

    public boolean isVideoInfoEnabled() {
        return prefs.getBoolean("video_info_enabled", false);
    }

    public void setVideoInfoEnabled(boolean enabled) {
        prefs.edit().putBoolean("video_info_enabled", enabled).apply();
    }

    public boolean isPipEnabled() {
        // On by default, like AppConfigBase.isPictureInPictureEnabled.
        return prefs.getBoolean("pip_enabled", true);
    }

    public void setPipEnabled(boolean enabled) {
        prefs.edit().putBoolean("pip_enabled", enabled).apply();
    }

    public ZapiEnvironment getZrsEnvironment() {
        // Same parsing and PRODUCTION default as getZapiEnvironment under its own key, so the two
        // environments can differ.
        return ZapiEnvironment.valueOf(prefs.getString("zrs_environment", ZapiEnvironment.PRODUCTION.name()));
    }

    public void setZrsEnvironment(ZapiEnvironment environment) {
        prefs.edit().putString("zrs_environment", environment.name()).apply();
    }

    static final String KEY_HUB_VIEW_TYPE = "hub_view_type";

    /** How hub collections show their teasers (grid or list); the grid until one is chosen. */
    public app.hub.submenu.SubMenuType getSelectedHubViewType() {
        // Stored as the type's id and mapped back by SubMenuType.fromId, so ids must stay stable
        // once saved.
        return app.hub.submenu.SubMenuType.fromId(prefs.getInt(KEY_HUB_VIEW_TYPE, app.hub.submenu.SubMenuType.GRID.getId()));
    }

    public void setSelectedHubViewType(app.hub.submenu.SubMenuType type) {
        prefs.edit().putInt(KEY_HUB_VIEW_TYPE, type.getId()).apply();
    }

    /** Forgets the chosen audio and subtitle tracks and the measured bandwidth. */
    public void clearPlaybackSettings() {
        // Session, uuid and view choices stay; only the track choices and the bandwidth average
        // go, in one edit.
        prefs.edit().remove(KEY_AUDIO_LANGUAGE).remove(KEY_SUBTITLE_LANGUAGE).remove(KEY_FORCED_TRACKS)
                .remove(KEY_FORCE_AUTO_SUBTITLES).remove(KEY_RUNNING_AVERAGE).apply();
    }

    /** The player's chosen scale mode (its key), null before any choice. */
    public String getScaleModeKey() {
        // Null until a mode is set; putString with null removes the entry, so setting null returns
        // it to null.
        return prefs.getString("scale_mode", null);
    }

    public void setScaleModeKey(String key) {
        prefs.edit().putString("scale_mode", key).apply();
    }
}
