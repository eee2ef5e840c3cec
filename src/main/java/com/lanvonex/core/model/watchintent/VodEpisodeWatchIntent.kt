/*
 * Plays a VOD episode by calling watchVod with the episode id, its term token, a null third
 * argument and the names of the stream type and quality. It then wraps the answer in a
 * VodEpisodePlayer. The VOD_MOVIE tracking event tags the intent.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.StreamingOption
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodEpisodePlayer

/**
 * Playback of one episode of a VOD series under the episode's terms.
 */
class VodEpisodeWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val vodEpisode: VodEpisodePlayableData,
    val streamingOption: StreamingOption?,
    val externalStreamId: String?,
    private val startPosition: Long?,
    private val zapiInterface: ServiceHeaderProvider
) : WatchIntent(streamProperties, isCasting, Tracking.Event.VOD_MOVIE, trackingObject) {

    /**
     * Null when the episode has no term, and that null token is then sent as it is.
     */
    val termToken: String? get() = vodEpisode.term?.token

    /**
     * A missing cast stream type becomes UNKNOWN, and startPosition passes through to the player
     * unchanged.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchVod(
        vodEpisode.episodeId,
        termToken,
        null,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        VodEpisodePlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            vodEpisode = vodEpisode,
            isDrm = response.isDrm,
            startPosition = startPosition,
            trackingInfo = response.watchTrackingInfo
        )
    }
}
