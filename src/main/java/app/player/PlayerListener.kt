package app.player

/**
 * Every callback has an empty default, so implementers override only what they need.
 */
interface PlayerListener {
    fun onPlayerReady() {}

    fun onPlaybackState(state: Int) {}

    fun onPlaybackStarted() {}

    fun onPlaybackEnded() {}

    fun onSeek() {}

    fun onPause() {}

    fun onBuffering() {}

    fun onError() {}

    fun onPlaying() {}

    fun onPaused() {}

    fun onStopped() {}

    /** The player went idle, for a reason of the Cast media status (finished, canceled, ...). */
    fun onIdle(reason: Int) {}

    fun onFinished() {}
}
