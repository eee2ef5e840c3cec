/*
 * Reads the cached channels from ChannelCache on every call; nothing is kept here between calls.
 */
package store

import android.content.Context
import com.lanvonex.core.model.Channel
import com.lanvonex.core.provider.ChannelCache

/**
 * The user's channels as the last playlist left them in the channel cache.
 */
class ChannelStore(private val context: Context) {
    fun channels(): List<Channel> = ChannelCache.loadChannels(context)
}
