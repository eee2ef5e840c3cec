/*
 * Parameters for watching a recording, handed to the base class with the recording id as a string.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.tracking.Tracking

/**
 * Watching one of the user's recordings, from the screen it is watched from.
 */
class RecordingWatchIntentParams(
    val recordingId: Long,
    override val trackingObject: Tracking.TrackingObject?,
    startPosition: Long? = null,
    val playWhenReady: Boolean = true
) : WatchIntentParams(recordingId.toString(), startPosition) {
    /**
     * Takes the id from a RecordingInfo; in this form startPosition is required, not optional.
     */
    constructor(recordingInfo: RecordingInfo, trackingObject: Tracking.TrackingObject?, startPosition: Long, playWhenReady: Boolean) :
        this(recordingInfo.id, trackingObject, startPosition, playWhenReady)
}
