/*
 * A callback that receives a playback position together with its tracking object.
 */
package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking

interface PositionTrackingListener {
    fun onTrackingPosition(position: Long, trackingObject: Tracking.TrackingObject)
}
