/*
 * Four separate operations, so a caller can remove each kind of user data alone.
 */
package app.util

/**
 * Removes what a signed-in user left on the device.
 */
interface SessionCleaner {
    fun clearUserData()
    fun clearPlaybackData()
    fun clearHistory()
    fun clearSettings()
}
