/*
 * Writes to the shared StreamSettingsCache: update stores any playable, null included, as the last
 * one, while rewatch also raises enforceRewatchRequest.
 */
package playback

import app.core.ids.StreamSettingsCache
import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * Keeps the playable being watched where playback is resumed from.
 */
class PlaybackStore(private val streamSettingsCache: StreamSettingsCache) {
    fun update(playable: AbstractPlaybackSource?) {
        streamSettingsCache.lastPlayable = playable
    }

    /** The stream of [playable] has ended: the screen resumes it by watching it again. */
    fun rewatch(playable: AbstractPlaybackSource?) {
        // A null playable returns early, so neither lastPlayable nor the rewatch flag changes,
        // unlike update(null), which clears lastPlayable.
        playable ?: return
        streamSettingsCache.lastPlayable = playable
        streamSettingsCache.enforceRewatchRequest = true
    }
}
