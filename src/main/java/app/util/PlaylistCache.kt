/*
 * Implementations decide how the cached playlist is emptied through clear.
 */
package app.util

/**
 * The cached playlist, dropped whenever a session is requested.
 */
interface PlaylistCache {
    fun clear()
}
