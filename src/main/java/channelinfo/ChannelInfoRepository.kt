/*
 * Reads the channels straight from ChannelStore on every call, with no cache of its own.
 */
package channelinfo

import com.lanvonex.core.model.Channel
import store.ChannelStore

/**
 * The user's channels as the last playlist from the backend left them.
 */
class ChannelInfoRepository(private val channelStore: ChannelStore) {
    fun getChannels(): List<Channel> = channelStore.channels()
}
