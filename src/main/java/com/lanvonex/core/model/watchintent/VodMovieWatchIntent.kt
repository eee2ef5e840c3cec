/*
 * Asks the backend for a VOD movie's stream and turns its answer into a VodMoviePlayer. execute
 * sends the movie id, the term's token, any youth-protection PIN and the names of the stream type
 * and quality in streamProperties. The answer's stream info, DRM flag and watch tracking info go
 * into the player, together with the movie, the term and the start position. A missing cast stream
 * type becomes UNKNOWN. copyWithPin builds an identical intent that carries the PIN, so a watch
 * refused for youth protection can be executed again with what the user entered.
 */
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
 * Playback of a VOD movie under the given terms (a youth-protected one with the user's PIN).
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
    private val zapiInterface: ServiceHeaderProvider,
    private val youthProtectionPin: String? = null
) : WatchIntent(streamProperties, isCasting, Tracking.Event.VOD_MOVIE, trackingObject) {

    /**
     * Null when there is no term, and the watch is then requested without a token.
     */
    val termToken: String? get() = streamTerm?.token

    /**
     * Each call builds a new request and, from its answer, a new player, and always with the PIN
     * this instance was built with.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchVod(
        vodMovie.id,
        termToken,
        youthProtectionPin,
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
            startPosition = startPosition,
            trackingInfo = response.watchTrackingInfo
        )
    }

    /** The same watch with the youth protection PIN the user entered, for a youth-protected movie. */
    override fun copyWithPin(pin: String): WatchIntent = VodMovieWatchIntent(
        streamProperties, isCasting, trackingObject, vodMovie, streamTerm, streamingOption, externalStreamId, startPosition, zapiInterface, pin
    )
}
