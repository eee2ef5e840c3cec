package com.lanvonex.core.prefs

import android.content.SharedPreferences

/**
 * Preferences kept for the signed-in user, wiped on logout.
 */
class LoginPreferences(private val prefs: SharedPreferences) {
    fun clear() {
        prefs.edit().clear().apply()
    }
}
