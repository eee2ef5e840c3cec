/*
 * Deduplicates watch-position updates per show.
 */
package programs

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers the last watch position sent for each show, so an unchanged one is not sent again.
 */
class ProgressTracker {
    /**
     * A thread-safe map whose put returns the previous value, or null for a new show. So update(7,
     * 100) is true the first time, false when repeated, then true for update(7, 120).
     */
    private val sent = ConcurrentHashMap<Long, Long>()

    /** Keeps the position and tells whether it differs from the one kept for the show. */
    fun update(showId: Long, position: Long): Boolean = sent.put(showId, position) != position
}
