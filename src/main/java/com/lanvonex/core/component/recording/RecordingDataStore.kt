package com.lanvonex.core.component.recording

import android.content.ContentResolver
import com.lanvonex.core.provider.RecordingCache
import io.reactivex.Observable

/**
 * The user's recordings as a content store read through the content resolver; the recording
 * search waits for the recordings' content provider, which the app does not have yet. Their count
 * comes from the recordings the session service keeps (RecordingCache).
 */
class RecordingDataStore(private val contentResolver: ContentResolver) {

    fun observeRecordingCount(): Observable<Int> = RecordingCache.observeCount()
}
