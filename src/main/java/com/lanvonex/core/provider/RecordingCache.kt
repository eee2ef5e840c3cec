package com.lanvonex.core.provider

import android.content.Context
import com.lanvonex.core.model.RecordingInfo
import json.GsonProvider

/**
 * Keeps the user's recordings in the app's private storage, one entry per recording id.
 */
object RecordingCache {
    private const val PREFS = "recording_cache"

    @JvmStatic
    fun saveAll(context: Context, recordings: List<RecordingInfo>) {
        val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear()
        recordings.forEach { editor.putString(it.id.toString(), GsonProvider.get().toJson(it)) }
        editor.apply()
    }

    @JvmStatic
    fun save(context: Context, recording: RecordingInfo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(recording.id.toString(), GsonProvider.get().toJson(recording)).apply()
    }

    @JvmStatic
    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
