/*
 * Implemented by the controller; onRecordingInfoLoaded takes a nullable RecordingInfo, so
 * implementers must handle a call that carries no recording.
 */
package com.lanvonex.mobile.components.mediaplayer

import app.pin.PinInputState
import com.lanvonex.core.model.RecordingInfo

/** What the mobile player's controller hears beside the controls: ads, the youth PIN, recordings. */
interface MobileVideoControllerCallbacks {
    fun setAdPosition(text: Int)
    fun onAdEnded()
    fun onYouthPinChanged()
    fun setYouthPinState(pinInputState: PinInputState)
    fun onRecordingInfoLoaded(recordingInfo: RecordingInfo?)
}
