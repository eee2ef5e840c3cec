/*
 * Required callbacks, one per player state, with no default bodies, so every implementer handles
 * each state.
 */
package playback

/**
 * Hears the local player's state: prepared, idle, buffering, playing, paused, finished, stopped
 * and failed.
 */
interface PlayerStateListener {
    fun onPlayerPrepared()

    fun onPlayerIdle(reason: Int)

    fun onPlayerBuffering()

    fun onPlayerIsPlaying()

    fun onPlayerPaused()

    fun onPlayerFinished()

    fun onPlayerStopped()

    fun onPlayerError()
}
