package com.lanvonex.core.component.recording

import android.content.ContentResolver

/**
 * The user's recordings as a content store read through the content resolver; its readers (the
 * drawer's recording count, the recording search) wait for the recordings' content provider,
 * which the app does not have yet.
 */
class RecordingDataStore(private val contentResolver: ContentResolver)
