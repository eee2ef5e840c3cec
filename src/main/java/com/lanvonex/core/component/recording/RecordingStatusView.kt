/*
 * Setters a recording presenter calls to show a programme's state, status, expiration and quality,
 * each with its own visibility setter.
 */
package com.lanvonex.core.component.recording

import androidx.annotation.StringRes

/**
 * Where the recording presenter shows a programme's recording state: its status text, expiration
 * and quality.
 */
interface RecordingStatusView {
    fun setRecordingStateVisibility(visibility: Int)
    fun setMetadataVisibility(visibility: Int)
    /**
     * Expiration and status take a String, but setQuality takes a CharSequence, so only the
     * quality can carry styled text.
     */
    fun setExpirationStatus(expirationStatus: String)
    fun setRecordingStateText(@StringRes textRes: Int)
    fun setRecordingStatus(recordingStatus: String)
    fun setQualityVisibility(visibility: Int)
    fun setExpirationVisibility(visibility: Int)
    fun setQuality(quality: CharSequence)
    fun setRecordingStatusVisibility(visibility: Int)
}
