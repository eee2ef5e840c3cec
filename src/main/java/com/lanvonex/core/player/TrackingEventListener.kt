/*
 * A callback that receives a named tracking event together with its tracking object.
 */
package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking

interface TrackingEventListener {
    fun onTrackingEvent(eventName: String, trackingObject: Tracking.TrackingObject)
}
