package com.lanvonex.core.model.watchintent

import com.lanvonex.core.player.AbstractPlaybackSource
import capabilities.Quality
import channelinfo.ChannelInfoRepository
import com.lanvonex.core.cast.CastWrapper
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodPlayer

/**
 * Makes the watch intent for watch-intent params: each kind of params (live, timeshift, replay,
 * recording, VOD movie, episode, trailer) its own intent, on the stream type the cast state asks
 * for; plain params of a channel play it live, or from their position of the channel's timeshift.
 * A channel that is no known one gives a validation error.
 */
class WatchIntentFactory @JvmOverloads constructor(
    private val channelInfoRepository: ChannelInfoRepository,
    private val zapiInterface: ServiceHeaderProvider,
    private val castWrapper: CastWrapper = CastWrapper()
) {
    private val streamTypeResolver = StreamTypeResolver(castWrapper)

    /** The watch intent that plays [playable] again (its params), or an error when none can be made. */
    fun createFromPlayable(playable: AbstractPlaybackSource, live: Boolean): Single<WatchIntent> =
        createWatchIntent(playable.intentParams, live).map { result ->
            (result as? WatchIntentCreated)?.watchIntent ?: throw IllegalStateException("no watch intent for $playable")
        }

    fun createWatchIntent(params: WatchIntentParams, live: Boolean): Single<WatchIntentResult> = Single.fromCallable {
        val isCasting = castWrapper.isConnected
        val isCastConnect = (params as? VodMovieWatchIntentParams)?.isCastConnect ?: false
        val streamProperties = StreamProperties(
            Quality.UHD,
            streamTypeResolver.getStreamType(isCasting, isCastConnect),
            params.enforceClearStream,
            castStreamType = streamTypeResolver.getCastStreamType()
        )
        when (params) {
            is ReplayWatchIntentParams -> WatchIntentCreated(
                ReplayWatchIntent(streamProperties, isCasting, params.trackingObject, params.programInfo, params.startPosition, zapiInterface)
            )
            is RecordingWatchIntentParams -> WatchIntentCreated(
                RecordingWatchIntent(streamProperties, isCasting, params.trackingObject, ProgramInfo(params.recordingId), params.startPosition, zapiInterface)
            )
            is VodMovieWatchIntentParams -> WatchIntentCreated(
                VodMovieWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodMovie, params.originalTerm, null, null, params.startPosition, zapiInterface)
            )
            is VodEpisodeWatchIntentParams -> WatchIntentCreated(
                VodEpisodeWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodEpisodePlayableData, null, null, params.startPosition, zapiInterface)
            )
            is VodTrailerWatchIntentParams -> WatchIntentCreated(
                VodTrailerWatchIntent(streamProperties, isCasting, params.trackingObject, params.vodTrailerInfo, zapiInterface)
            )
            else -> {
                val channel = channelInfoRepository.getChannels().firstOrNull { it.cid != null && it.cid == params.contentId }
                val trackingObject = (params as? LiveWatchIntentParams)?.trackingObject ?: (params as? TimeshiftWatchIntentParams)?.trackingObject
                when {
                    channel == null -> ValidationError(ChannelUnavailableError)
                    params is LiveWatchIntentParams || (params !is TimeshiftWatchIntentParams && live) ->
                        WatchIntentCreated(LiveWatchIntent(streamProperties, isCasting, trackingObject, channel, false, zapiInterface))
                    else -> WatchIntentCreated(
                        TimeshiftWatchIntent(
                            streamProperties, isCasting, trackingObject, channel, params.startPosition,
                            ((params as? TimeshiftWatchIntentParams)?.registeredAt ?: 0) * 1000L,
                            (params as? TimeshiftWatchIntentParams)?.playWhenReady ?: true, zapiInterface,
                            VodPlayer.PlayableFactory()
                        )
                    )
                }
            }
        }
    }
}
