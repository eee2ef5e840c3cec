package channelgroup

import channels.Channel2
import com.lanvonex.core.model.ProgramInfo

/**
 * A group of the channel list: its name and each channel with the programme on it now.
 */
class ChannelGroup(val name: String, val channels: MutableList<Pair<Channel2, ProgramInfo>>)
