/*
 * Persists the time of the last in-app message as a Long in a private preferences file.
 */
package com.lanvonex.in_app_messaging.data

import android.content.Context
import android.content.SharedPreferences

internal class LastMessageTimeStore(context: Context) {
    /**
     * The file is opened on the first read or write, not at construction.
     */
    private val preferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns 0 until a value has been stored.
     */
    fun getLastMessageTime(): Long =
        preferences.getLong(LAST_IN_APP_MESSAGE_TIME_IN_MILLIS, 0L)

    /**
     * apply() updates memory at once and writes to disk in the background, so a write failure is
     * not reported.
     */
    fun setLastMessageTime(value: Long) =
        preferences.edit().putLong(LAST_IN_APP_MESSAGE_TIME_IN_MILLIS, value).apply()

    companion object {
        private const val PREFERENCES_NAME = "in_app_messaging.prefs"
        private const val LAST_IN_APP_MESSAGE_TIME_IN_MILLIS = "last_in_app_message_time_in_millis"
    }
}
