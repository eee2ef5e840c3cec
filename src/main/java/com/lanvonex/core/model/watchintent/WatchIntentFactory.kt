package com.lanvonex.core.model.watchintent

import capabilities.Quality
import channelinfo.ChannelInfoRepository
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodPlayer

/**
 * Makes the watch intent for watch-intent params of a channel: live, or from a position of the
 * channel's timeshift; content that is no known channel gives a validation error.
 */
class WatchIntentFactory(
    private val channelInfoRepository: ChannelInfoRepository,
    private val zapiInterface: ServiceHeaderProvider
) {
    fun createWatchIntent(params: WatchIntentParams, live: Boolean): Single<WatchIntentResult> = Single.fromCallable {
        val channel = channelInfoRepository.getChannels().firstOrNull { it.cid != null && it.cid == params.contentId }
        val streamProperties = StreamProperties(Quality.UHD, StreamType.DASH, false, castStreamType = StreamType.DASH)
        when {
            channel == null -> ValidationError("No channel ${params.contentId}")
            live -> WatchIntentCreated(LiveWatchIntent(streamProperties, true, null, channel, false, zapiInterface))
            else -> WatchIntentCreated(
                TimeshiftWatchIntent(
                    streamProperties, true, null, channel, params.startPosition, 0L, true, zapiInterface,
                    VodPlayer.PlayableFactory()
                )
            )
        }
    }
}
