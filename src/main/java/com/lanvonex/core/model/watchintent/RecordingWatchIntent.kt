/*
 * Plays a recording by calling watchRecording with recordingInfo.id and the names of the stream
 * type and quality. It then wraps the answer in a RecordingPlayer with the requested start
 * position. The PVR tracking event tags the intent.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import io.reactivex.Single
import playables.RecordingPlayer

/**
 * Playback of a recording of the user; the recording has its programme's id and channel.
 */
class RecordingWatchIntent(
    streamProperties: StreamProperties,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    val recordingInfo: ProgramInfo,
    private val startPosition: Long?,
    private val zapiInterface: ServiceHeaderProvider
) : WatchIntent(streamProperties, isCasting, Tracking.Event.PVR, trackingObject) {

    /**
     * A null startPosition passes through unchanged, and a missing cast stream type becomes
     * UNKNOWN.
     */
    override fun execute(): Single<AbstractPlaybackSource> = zapiInterface.watchRecording(
        recordingInfo.id,
        streamProperties.streamType.name,
        streamProperties.quality.name
    ).map { response ->
        RecordingPlayer(
            streamInfo = response.streamInfo,
            streamType = streamProperties.streamType,
            castStreamType = streamProperties.castStreamType ?: StreamType.UNKNOWN,
            recording = recordingInfo,
            isDrm = response.isDrm,
            startPosition = startPosition,
            trackingInfo = response.watchTrackingInfo
        )
    }
}
