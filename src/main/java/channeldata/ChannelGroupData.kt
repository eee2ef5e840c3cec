package channeldata

import channels.Channel2

/**
 * A named group of the user's channels, in the backend's order.
 */
class ChannelGroupData(val name: String, val channels: List<Channel2>)
