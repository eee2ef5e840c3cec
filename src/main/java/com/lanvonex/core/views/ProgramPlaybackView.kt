/*
 * Declares the playback requests a program screen can make: starting live with or without
 * tracking, replay or timeshift, clearing playback, and showing or hiding the player and program
 * info.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import replay.PlaybackAction

interface ProgramPlaybackView {
    /**
     * WatchPresenter has a playLive with the same signature, which tags the request with
     * FALLBACK_AFTER_WATCH_ERROR.
     */
    fun playLive(cid: String)

    fun playLiveWithTracking(cid: String, trackingObject: Tracking.TrackingObject?)

    fun setPlayerIdle(state: Int)

    fun hidePlayer()

    fun showProgramInfo(programBaseInfo: ProgramBaseInfo)

    fun showPlayer()

    fun playReplay(
        programInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        startPosition: Long,
        playWhenReady: Boolean,
        replayAdState: PlaybackAction
    )

    fun playTimeshift(
        cid: String,
        trackingObject: Tracking.TrackingObject?,
        startPositionInMs: Long,
        registeredAt: Int,
        playWhenReady: Boolean
    )

    /**
     * WatchIntentListener declares a clearPlayback of the same shape.
     */
    fun clearPlayback()
}
