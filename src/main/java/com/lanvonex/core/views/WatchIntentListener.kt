/*
 * Declares one entry point per kind of content the player can start, plus clearPlayback to end
 * playback. WatchPresenter calls these on its intentListener both for user requests and for
 * restarts. When stream properties arrive, it re-issues the current request with isRecall set to
 * true. In every other call isRecall is false, either by default or as an argument. Tracking
 * objects are nullable throughout, and WatchPresenter substitutes WATCH_AFTER_DRM_ERROR only on
 * the recall path.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.playbacksdk.media.StreamProperties
import replay.PlaybackAction

interface WatchIntentListener {
    /**
     * streamUrl receives a channel id from WatchPresenter.playLive and onStreamProperties, but a
     * stream URL from its playLiveChannel.
     */
    fun onLiveWatchIntentParams(streamUrl: String, trackingObject: Tracking.TrackingObject?, skipConfirmation: Boolean = false, isRecall: Boolean = false)

    /**
     * Unlike the live, timeshift and replay methods, isRecall has no default here, so every caller
     * must state it.
     */
    fun playRecording(
        recordingInfo: RecordingInfo,
        trackingObject: Tracking.TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        isRecall: Boolean
    )

    fun onTimeshiftWatchIntent(
        cid: String,
        trackingObject: Tracking.TrackingObject?,
        startPositionInMs: Long,
        registeredAt: Int,
        playWhenReady: Boolean,
        isRecall: Boolean = false
    )

    fun onRecallWatchIntent(
        programInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdState: PlaybackAction,
        skipConfirmation: Boolean = false,
        isRecall: Boolean = false
    )

    /**
     * isRecall has no default here either, and there is no playWhenReady.
     */
    fun playVodTrailer(
        trailerInfo: VodTrailerInfo,
        trackingObject: Tracking.TrackingObject?,
        startPositionAfterPadding: Long,
        isRecall: Boolean
    )

    /**
     * Has no isRecall. On recall WatchPresenter passes the newly received streamProperties, and on
     * resume it passes the stored ones.
     */
    fun playVodMovie(
        vodPlayable: VodMovie,
        status: VodStatus,
        svodTerm: Term?,
        trackingObject: Tracking.TrackingObject?,
        startPosition: Long,
        streamProperties: StreamProperties?
    )

    /**
     * streamProperties defaults to null. WatchPresenter.resumeVodPlayback passes null explicitly,
     * while its recall path passes the received properties.
     */
    fun onVodEpisodeWatchIntent(
        playableData: VodEpisodePlayableData,
        status: VodStatus,
        trackingObject: Tracking.TrackingObject?,
        startPosition: Long,
        streamProperties: StreamProperties? = null
    )

    /**
     * Takes only the parameter object. On recall WatchPresenter builds a new one from the channel
     * id alone.
     */
    fun playLpvrTimeshift(param: LpvrTimeshiftWatchIntentParam)

    fun clearPlayback()
}
