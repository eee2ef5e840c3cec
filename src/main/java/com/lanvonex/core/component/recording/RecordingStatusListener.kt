/*
 * A single no-argument callback, so the new status itself is not passed along.
 */
package com.lanvonex.core.component.recording

/**
 * Told when the recording status of the shown programme changes.
 */
interface RecordingStatusListener {
    fun onRecordingStatusChanged()
}
