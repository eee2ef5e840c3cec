package app.player

import playback.PlaybackListener

interface StreamingListener : PlaybackListener {
    fun onStreamPrepared()

    override fun onContentComplete()

    fun onStreamStarted()

    fun onStreamStopped()

    fun onStreamRetry()

    fun onStreamReleased()

    fun onPlaybackRatesChanged(playbackRates: List<Float>)

    /**
     * Called with the new player controls, possibly null, when playback switches type.
     */
    fun onStreamTypeChanged(player: PlayerControls?)

    fun onLoadStarted() {}

    fun onTracksChanged() {}

    /** The ad break positions (ms) of the stream, empty when it has none. */
    fun onAdCuePoints(cuePoints: List<Long>) {}

    fun onAdsLoaded() {}

    fun onContentPlayback() {}
}
