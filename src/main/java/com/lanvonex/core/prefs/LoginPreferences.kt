package com.lanvonex.core.prefs

import android.content.SharedPreferences
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.SettingsInfo

/**
 * Preferences kept for the signed-in user, wiped on logout: among them the playback settings.
 */
class LoginPreferences(private val prefs: SharedPreferences) {
    // SharedPreferences holds its listeners weakly, so they are kept here.
    private val changeListeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun clear() {
        prefs.edit().clear().apply()
    }

    /** The stored playback settings; both bitrates are high until the user changes them. */
    fun getSettings() = SettingsInfo(
        Bitrate.valueOf(prefs.getString(KEY_WIFI_BITRATE, null) ?: Bitrate.HIGH.name),
        Bitrate.valueOf(prefs.getString(KEY_MOBILE_BITRATE, null) ?: Bitrate.HIGH.name)
    )

    /** Runs the listener whenever one of these preferences changes. */
    fun addOnChangeListener(listener: () -> Unit) {
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> listener() }
        changeListeners.add(changeListener)
        prefs.registerOnSharedPreferenceChangeListener(changeListener)
    }

    private companion object {
        const val KEY_WIFI_BITRATE = "wifi_bitrate"
        const val KEY_MOBILE_BITRATE = "mobile_bitrate"
    }
}
