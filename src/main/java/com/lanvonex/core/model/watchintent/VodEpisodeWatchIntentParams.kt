package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties

/**
 * Watching an episode of a VOD series: the episode, its order status, the screen it is watched from
 * and where to start.
 */
class VodEpisodeWatchIntentParams(
    val vodEpisodePlayableData: VodEpisodePlayableData,
    val vodStatus: VodStatus?,
    override val trackingObject: Tracking.TrackingObject?,
    startPosition: Long,
    val isCastConnect: Boolean = false,
    val streamProperties: StreamProperties? = null
) : WatchIntentParams(vodEpisodePlayableData.episodeId, startPosition)
