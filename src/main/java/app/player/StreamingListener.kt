package app.player

interface StreamingListener {
    fun onStreamPrepared()

    fun onContentComplete()

    fun onStreamStarted()

    fun onStreamStopped()

    fun onStreamRetry()

    fun onStreamReleased()

    fun onPlaybackRatesChanged(playbackRates: List<Float>)

    /**
     * Called with the new player controls, possibly null, when playback switches type.
     */
    fun onStreamTypeChanged(player: PlayerControls?)
}
