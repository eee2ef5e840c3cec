/*
 * Three separate operations, so a caller can empty each cache on its own.
 */
package app.util

/**
 * Empties the app's caches of channels, guide data and images.
 */
interface CacheCleaner {
    fun clearChannelCache()
    fun clearEpgCache()
    fun clearImageCache()
}
