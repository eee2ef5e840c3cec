/*
 * Declares the screen-side operations a player UI offers on top of the recording button contract
 * it inherits from RecordingButtonView. These cover pushing progress and view state, switching
 * loading, controls and player visibility, reporting errors and end of stream, and starting
 * replay, timeshift or live playback.
 */
package com.lanvonex.core.views

import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.component.player.PlayerStreamInfoViewState
import com.lanvonex.core.component.recording.RecordingButtonView
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import replay.PlaybackAction

interface PlayerControlsView : RecordingButtonView {

    fun setProgress(progress: ProgressUpdate)

    fun setPlayerControlsViewState(state: PlayerControlsViewState)

    fun setPlayerControlStreamInfoViewState(state: PlayerStreamInfoViewState)

    fun showLoading()

    fun showControls()

    fun hideControls()

    fun showProgramInfo(programBaseInfo: ProgramBaseInfo)

    fun onPlayerError()

    fun setPlayerIdle(state: Int)

    fun hidePlayer()

    fun showPlayer()

    fun showEndOfStream()

    /**
     * Takes the same parameters as WatchPresenter.playReplay, which forwards them to
     * onRecallWatchIntent with startPosition passed as startPositionAfterPadding.
     */
    fun playReplay(
        programInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        startPosition: Long,
        playWhenReady: Boolean,
        replayAdState: PlaybackAction
    )

    /**
     * startPositionInMs is in milliseconds, while registeredAt is an Int, not a Long position.
     */
    fun playTimeshift(
        cid: String,
        trackingObject: Tracking.TrackingObject?,
        startPositionInMs: Long,
        registeredAt: Int,
        playWhenReady: Boolean
    )

    fun playLiveChannel(cid: String, trackingObject: Tracking.TrackingObject?)

    fun setPlayerStateInfo(playbackCommandError: PlaybackCommandError?)
}
