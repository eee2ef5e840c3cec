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
}
