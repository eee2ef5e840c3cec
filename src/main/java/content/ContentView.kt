/*
 * Callbacks only, with no return values; the playback position arrives in milliseconds as an Int.
 */
package content

/**
 * A screen beside the player: told how playback goes and when it is shown or hidden.
 */
interface ContentView {
    fun onPlaybackStopped()
    fun onAutoplayStopped()
    fun onStreamStarted()
    fun onPlaybackPositionChanged(positionMillis: Int)
    fun onScreenShown()
    fun onScreenHidden()
    fun showError(message: CharSequence)
}
