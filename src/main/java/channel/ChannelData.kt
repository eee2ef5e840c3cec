/*
 * Wraps a Channel. channelId reads its cid, which may be null.
 */
package channel

import com.lanvonex.core.model.Channel

/**
 * The channel a watch of the device's own timeshift (LPVR) is on.
 */
data class ChannelData(val channel: Channel) {
    val channelId: String? get() = channel.cid
}
