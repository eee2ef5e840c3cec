package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.StreamingOption
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodMoviePlayer

/**
 * Playback of a VOD movie under the given terms.
 */
class VodMovieWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val vodMovie: VodMovie,
    val streamTerm: Term?,
    val streamingOption: StreamingOption?,
    val externalStreamId: String?,
    private val startPosition: Long?,
    private val zapiInterface: ServiceHeaderProvider
) : WatchIntent(streamProperties, isCasting, Tracking.Event.VOD_MOVIE, trackingObject) {

    val termToken: String? get() = streamTerm?.token

    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchVod(
        vodMovie.id,
        termToken,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        VodMoviePlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            vodMovie = vodMovie,
            streamTerm = streamTerm,
            isDrm = response.isDrm,
            startPosition = startPosition
        )
    }
}
