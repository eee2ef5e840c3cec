/*
 * Setters and one bulk call for a screen's recording section. Visibility setters take an Int,
 * while the two "visible" setters take a Boolean.
 */
package com.lanvonex.core.component.recording

import androidx.annotation.StringRes
import com.lanvonex.core.model.RecordingInfo

/**
 * A screen's recording section: the recording status, expiration and quality of the shown
 * programme, and whether it can be recorded.
 */
interface RecordingInfoView {
    fun setRecordingStatusText(@StringRes resId: Int)
    fun setRecordingStatusVisibility(visibility: Int)
    fun setRecordButtonEnabled(enabled: Boolean)
    fun setRecordingInfoVisible(visible: Boolean)
    fun setRecordingSectionVisible(visible: Boolean)
    fun setExpirationStatus(expirationStatus: CharSequence)
    fun setExpirationStatusVisibility(visibility: Int)
    fun setQualityText(quality: CharSequence)
    fun setQualityVisibility(visibility: Int)
    /**
     * The argument is nullable, so an implementation must also handle a programme that has no
     * recording.
     */
    fun showRecordingInfo(recordingInfo: RecordingInfo?)
}
