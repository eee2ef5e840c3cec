package com.lanvonex.mobile.views

import channels.Channel2
import zapping.ZappingItem

/**
 * One entry of the channel selector the player zaps through: the channel and its zapping item.
 */
data class ChannelListSelectorData(val channel: Channel2, val zappingItem: ZappingItem)
