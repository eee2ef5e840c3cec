package com.lanvonex.core.model.watchintent

import com.lanvonex.core.tracking.Tracking

/**
 * Watching a channel from a position of its timeshift: the position, the offset the timeshift was
 * registered at (seconds) and whether to play from the start.
 */
class TimeshiftWatchIntentParams(
    val cid: String,
    override val trackingObject: Tracking.TrackingObject?,
    startPosition: Long,
    val registeredAt: Int,
    val playWhenReady: Boolean
) : WatchIntentParams(cid, startPosition)
