/*
 * Playback kinds; AdStartedEvent sends their names lowercased as its type.
 */
package analytics

/**
 * The kinds of playback that analytics events name.
 */
object PlaybackTracking {
    enum class Type {
        REPLAY,
        RECORDING
    }
}
