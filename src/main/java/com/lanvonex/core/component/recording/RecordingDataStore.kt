/*
 * Reads the user's recordings from the recording content provider, where each one is a single JSON
 * column, and passes the live recording count on from RecordingCache. The store keeps no state of
 * its own beyond the resolver.
 */
package com.lanvonex.core.component.recording

import android.content.ContentResolver
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.provider.RecordingCache
import io.reactivex.Observable
import json.GsonProvider

/**
 * The user's recordings as a content store read through the content resolver (the recordings'
 * content provider over RecordingCache). Their count comes from the recordings the session service
 * keeps (RecordingCache).
 */
class RecordingDataStore(private val contentResolver: ContentResolver) {

    /** The kept recordings that match the SQL selection (all without one), by start; read when subscribed. */
    fun getAll(selection: String? = null): Observable<List<RecordingInfo>> = Observable.fromCallable {
        // Only the json column is projected, so it is index 0. use closes the cursor.
        // generateSequence stops at the first null: after the last row, or at a row whose column
        // holds null or JSON null. A null cursor makes !! throw, and fromCallable hands that
        // exception to onError.
        contentResolver.query(RecordingCache.CONTENT_URI, arrayOf("json"), selection, null, null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) GsonProvider.get().fromJson(cursor.getString(0), RecordingInfo::class.java) else null }.toList()
        }
    }

    fun observeRecordingCount(): Observable<Int> = RecordingCache.observeCount()
}
