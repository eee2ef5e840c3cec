/*
 * Asks the backend for a trailer's stream by the trailer id alone, with no term, token or PIN, and
 * wraps the answer in the same VodMoviePlayer that movies use. The trailer's id stands in as the
 * movie's id, and the watch is tracked under the VOD movie event.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.VodMoviePlayer

/**
 * Playback of a VOD title's trailer, which needs no terms.
 */
class VodTrailerWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val vodTrailerInfo: VodTrailerInfo,
    private val zapiInterface: ServiceHeaderProvider
) : WatchIntent(streamProperties, isCasting, Tracking.Event.VOD_MOVIE, trackingObject) {

    /**
     * No start position is passed to the player, and a missing cast stream type becomes UNKNOWN,
     * as for movies.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchTrailer(
        vodTrailerInfo.id,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        VodMoviePlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            vodMovie = VodMovie(vodTrailerInfo.id),
            streamTerm = null,
            isDrm = response.isDrm,
            trackingInfo = response.watchTrackingInfo
        )
    }
}
