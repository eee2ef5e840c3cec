/*
 * Four no-argument callbacks, one for each outcome of a recording action.
 */
package com.lanvonex.core.component.recording

/**
 * Told when a programme's recording was added, changed, removed or could not be made.
 */
interface RecordingStateListener {
    fun onRecordingUpdated()
    fun onRecordingRemoved()
    fun onRecordingAdded()
    fun onRecordingFailed()
}
