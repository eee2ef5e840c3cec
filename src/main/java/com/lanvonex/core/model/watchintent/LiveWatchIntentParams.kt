package com.lanvonex.core.model.watchintent

import com.lanvonex.core.tracking.Tracking

/**
 * Watching a channel live, from the screen it is watched from.
 */
class LiveWatchIntentParams(
    val cid: String,
    override val trackingObject: Tracking.TrackingObject?
) : WatchIntentParams(cid)
