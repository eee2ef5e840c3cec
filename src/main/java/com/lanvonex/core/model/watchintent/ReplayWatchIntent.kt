/*
 * Plays a past guide programme by calling watchReplay with the programme id and the names of the
 * stream type and quality, then wrapping the answer in a ReplayPlayer. The REPLAY tracking event
 * tags the intent, and playWhenReady defaults to true.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.ReplayPlayer

/**
 * Playback of a programme of the guide again after it ran (replay), played at once or standing paused.
 */
class ReplayWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val programInfo: ProgramInfo,
    private val startPosition: Long?,
    private val zapiInterface: ServiceHeaderProvider,
    private val playWhenReady: Boolean = true
) : WatchIntent(streamProperties, isCasting, Tracking.Event.REPLAY, trackingObject) {

    /**
     * isPaused is the inverse of playWhenReady, so passing false starts the player paused at
     * startPosition; a missing cast type becomes UNKNOWN.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchReplay(
        programInfo.id,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        ReplayPlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            replay = programInfo,
            isDrm = response.isDrm,
            startPosition = startPosition,
            isPaused = !playWhenReady,
            trackingInfo = response.watchTrackingInfo
        )
    }
}
