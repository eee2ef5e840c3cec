package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.tracking.Tracking

/**
 * Watching a VOD title's trailer: the trailer, the screen it is watched from and where to start.
 */
class VodTrailerWatchIntentParams(
    val vodTrailerInfo: VodTrailerInfo,
    override val trackingObject: Tracking.TrackingObject?,
    startPosition: Long
) : WatchIntentParams(vodTrailerInfo.id, startPosition)
