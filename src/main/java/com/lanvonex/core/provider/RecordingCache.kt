package com.lanvonex.core.provider

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.lanvonex.core.model.RecordingInfo
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import json.GsonProvider

/**
 * Keeps the user's recordings in the app's private storage, one entry per recording id, and tells
 * how many it holds after each change.
 */
object RecordingCache {
    private const val PREFS = "recording_cache"

    /** The kept recordings as the recordings' content provider serves them. */
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.einsundeinstv.player.recordings/recordings")

    private val count = BehaviorSubject.create<Int>()

    @JvmStatic
    fun saveAll(context: Context, recordings: List<RecordingInfo>) {
        val editor = prefs(context).edit().clear()
        recordings.forEach { editor.putString(it.id.toString(), GsonProvider.get().toJson(it)) }
        editor.apply()
        count.onNext(prefs(context).all.size)
    }

    @JvmStatic
    fun save(context: Context, recording: RecordingInfo) {
        prefs(context).edit()
            .putString(recording.id.toString(), GsonProvider.get().toJson(recording)).apply()
        count.onNext(prefs(context).all.size)
    }

    @JvmStatic
    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
        count.onNext(0)
    }

    /**
     * The number of kept recordings, from the first change in this process on.
     */
    @JvmStatic
    fun observeCount(): Observable<Int> = count.hide()

    /** Whether a recording with this id is kept. */
    @JvmStatic
    fun contains(context: Context, id: Long): Boolean = prefs(context).contains(id.toString())

    /** The kept recordings. */
    @JvmStatic
    fun all(context: Context): List<RecordingInfo> =
        prefs(context).all.values.map { GsonProvider.get().fromJson(it as String, RecordingInfo::class.java) }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
