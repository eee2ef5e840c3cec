package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking

/**
 * Receives tracking events from the player. The event may be null, and highPriority marks events
 * that should be sent first.
 */
interface PlayerTrackingListener {

    /**
     * Dispatch the tracking event.
     *
     * @param positionInSeconds playing position in seconds
     * @param watchId           watch_id
     * @param event             event to be tracked
     * @param highPriority      high priority event
     */
    fun onTrackingEvent(
        positionInSeconds: Long,
        watchId: String,
        event: Tracking.TrackingObject?,
        highPriority: Boolean
    )
}
