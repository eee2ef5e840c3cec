/*
 * Holds the last playback state in plain mutable fields that PlayerBehaviorResolver reads to
 * choose how the player starts.
 */
package app.core.ids

import com.lanvonex.core.player.AbstractPlaybackSource

class StreamSettingsCache {
    var lastPlayable: AbstractPlaybackSource? = null
    var lastStreamPosition: Long? = null
    var lastPlayWhenReady: Boolean = true
    /**
     * -1 means no stop has been recorded, which the resolver treats as a stale session.
     */
    var lastAppStopTime: Long = -1L
    /**
     * The resolver sets this back to false after acting on it once.
     */
    var enforceRewatchRequest: Boolean = false

    /** Keeps the live offset the player stopped at as the position to resume from. */
    fun saveLiveOffset(offset: Long) {
        lastStreamPosition = offset
    }

    override fun toString(): String {
        return "StreamSettingsCache(lastPlayable=$lastPlayable, lastStreamPosition=$lastStreamPosition, " +
            "lastPlayWhenReady=$lastPlayWhenReady, lastAppStopTime=$lastAppStopTime, " +
            "enforceRewatchRequest=$enforceRewatchRequest)"
    }
}
