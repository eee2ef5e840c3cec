package com.lanvonex.core.views

/**
 * The player screen as its watch presenter drives it: stream and player states, loading, stalls,
 * the SD quality warning and the fullscreen scale mode.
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
}
