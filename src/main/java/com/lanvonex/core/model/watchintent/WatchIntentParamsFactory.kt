package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.tracking.Tracking

/**
 * Makes watch-intent params for what a screen offers to watch.
 */
class WatchIntentParamsFactory {

    /** Watching a recording; a negative start position starts it at its beginning. */
    fun createRecordings(
        recordingInfo: RecordingInfo,
        trackingObject: Tracking.TrackingObject,
        startPosition: Long,
        playWhenReady: Boolean
    ): WatchIntentParams =
        RecordingWatchIntentParams(recordingInfo.id, trackingObject, startPosition.takeIf { it >= 0 })
}
