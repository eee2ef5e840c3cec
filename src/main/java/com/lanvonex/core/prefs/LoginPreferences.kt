package com.lanvonex.core.prefs

import android.content.Context
import android.content.SharedPreferences
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.SettingsInfo
import json.GsonProvider

/**
 * Preferences kept for the signed-in user, wiped on logout: among them the playback settings.
 */
class LoginPreferences(private val prefs: SharedPreferences) {

    /** The signed-in user's preferences file of the app; the Gson is the app's one. */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?, gson: GsonProvider) : this(context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    /** Told when a stored setting changes, while registered. */
    interface Listener {
        fun onLoginPreferencesChanged()
    }

    private val listeners = mutableMapOf<Listener, SharedPreferences.OnSharedPreferenceChangeListener>()
    // SharedPreferences holds its listeners weakly, so they are kept here.
    private val changeListeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun clear() {
        prefs.edit().clear().apply()
    }

    /** The stored playback settings; both bitrates are high until the user changes them. */
    fun getSettings() = SettingsInfo(
        Bitrate.valueOf(prefs.getString(KEY_WIFI_BITRATE, null) ?: Bitrate.HIGH.name),
        Bitrate.valueOf(prefs.getString(KEY_MOBILE_BITRATE, null) ?: Bitrate.HIGH.name)
    ).apply { setPushNotificationsEnabled(prefs.getBoolean(KEY_PUSH_NOTIFICATIONS, true)) }

    fun saveSettings(settings: SettingsInfo) {
        prefs.edit()
            .putString(KEY_WIFI_BITRATE, settings.wifiBitrate.name)
            .putString(KEY_MOBILE_BITRATE, settings.mobileBitrate.name)
            .putBoolean(KEY_PUSH_NOTIFICATIONS, settings.arePushNotificationsEnabled())
            .apply()
    }

    fun addListener(listener: Listener) {
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> listener.onLoginPreferencesChanged() }
        listeners[listener] = changeListener
        prefs.registerOnSharedPreferenceChangeListener(changeListener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)?.let { prefs.unregisterOnSharedPreferenceChangeListener(it) }
    }

    /** Runs the listener whenever one of these preferences changes. */
    fun addOnChangeListener(listener: () -> Unit) {
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> listener() }
        changeListeners.add(changeListener)
        prefs.registerOnSharedPreferenceChangeListener(changeListener)
    }

    private companion object {
        const val KEY_WIFI_BITRATE = "wifi_bitrate"
        const val KEY_MOBILE_BITRATE = "mobile_bitrate"
        const val KEY_PUSH_NOTIFICATIONS = "push_notifications"
        const val PREFS_NAME = "login_prefs"
    }
}
