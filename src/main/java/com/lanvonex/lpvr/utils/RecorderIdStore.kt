/*
 * Persists the recorder id as a long in the injected app preferences, where a missing key means no
 * recorder, so clearing the store is the same as setting a null id.
 */
package com.lanvonex.lpvr.utils

import android.content.Context
import android.content.SharedPreferences
import recorder.CleanupManager

class RecorderIdStore(context: Context, private val appPrefs: SharedPreferences) : CleanupManager {

    private val lazyPrefs = lazy {
        context.getSharedPreferences("lpvr-prefs", Context.MODE_PRIVATE)
    }

    /**
     * contains is checked first so that an absent key returns null rather than the -1 default.
     */
    override fun getRecorderId(): Long? = if (appPrefs.contains("recorder_id")) {
        appPrefs.getLong("recorder_id", -1)
    } else {
        null
    }

    override fun clear() {
        setRecorderId(null)
    }

    fun setRecorderId(recorderId: Long?) {
        if (recorderId == null) {
            appPrefs.edit().remove("recorder_id").apply()
        } else {
            appPrefs.edit().putLong("recorder_id", recorderId).apply()
        }
    }
}
