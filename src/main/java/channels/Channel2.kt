package channels

import com.lanvonex.core.model.Channel

/**
 * A channel of the playlist as the player and the channel screens hold it, around the backend's
 * channel.
 */
class Channel2(val channel: Channel) {
    val cid: String get() = channel.cid.orEmpty()

    class ChannelSourceFactory {
        fun create(channel: Channel) = Channel2(channel)
    }
}
