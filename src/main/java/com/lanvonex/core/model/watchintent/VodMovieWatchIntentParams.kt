package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * Watching a VOD movie: the movie, its order status and the terms it was bought under, the screen
 * it is watched from and where to start.
 */
class VodMovieWatchIntentParams(
    val vodMovie: VodMovie,
    val vodStatus: VodStatus?,
    val originalTerm: Term?,
    override val trackingObject: Tracking.TrackingObject?,
    startPosition: Long,
    val isCastConnect: Boolean = false,
    val streamProperties: StreamProperties? = null
) : WatchIntentParams(vodMovie.id, startPosition)
