/*
 * Declares the one-way calls the watch presenter makes on the player screen. Every method returns
 * nothing, so the screen never answers through these calls. They cover the playback life cycle
 * (ready, started, paused, resumed, restarted, ended, stopped), loading and stalls, the controls,
 * recall timing and errors. An error comes either as text, as a resource id or as the default
 * message.
 */
package com.lanvonex.core.views

import timeshift.PlayerSettings

/**
 * The player screen as its watch presenter drives it: stream and player states, loading, stalls,
 * the SD quality warning, the fullscreen scale mode, the controls, recalls, errors and timeshift
 * settings.
 */
interface WatchView {
    fun resetView()

    fun setFullScreenScaleMode(scaleMode: ScaleMode)

    fun onSeek()

    fun onStreamStopped()

    fun onStreamEnded()

    fun refreshControls()

    fun setPlayerIdle(state: Int)

    fun showLoading()

    fun onPlaybackStarted()

    fun onPlayerReady()

    fun onPlaybackEnded()

    fun onPause()

    fun showStalledState()

    fun showSdQualityWarning()

    fun onPlayerPaused()

    fun onPlaybackRestart()

    fun onPlayerResumed()

    fun showPlayerErrorMessage()

    fun showRecordingErrorMessage()

    fun scheduleNextRecall()

    fun updateVideoController()

    fun hideVideoControls()

    fun showVideoControls()

    fun showDefaultError()

    /** Shows the message of a watch error. */
    fun showErrorMessage(message: String)

    fun setIdleState(errorMessageResId: Int)

    fun applySettings(settings: PlayerSettings)

    fun restartRecallTimer()
}
