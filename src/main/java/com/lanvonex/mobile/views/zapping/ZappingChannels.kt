/*
 * Reads the channel list from the provider on every call, so count, lookups and indexes follow its
 * changes; programmes sit apart from the list in a map keyed by channel id.
 */
package com.lanvonex.mobile.views.zapping

import channelprovider.ChannelsDataProvider
import channels.Channel2
import zapping.ZappingItem

/**
 * The channels the player's zapping pager pages through (the provider's list, in its order), with
 * the programme each page shows once one is known.
 */
class ZappingChannels(private val channelsDataProvider: ChannelsDataProvider) {
    private val items = HashMap<String, ZappingItem>()

    val channels: List<Channel2> get() = channelsDataProvider.allChannelList

    fun count(): Int = channels.size

    fun getChannelAt(index: Int): Channel2? = channels.getOrNull(index)

    /** The channel's page, or -1 when it is not in the list. */
    fun indexOf(channel: Channel2?): Int = channels.indexOfFirst { it.cid == channel?.cid }

    fun getItem(cid: String?): ZappingItem? = cid?.let { items[it] }

    fun setItem(cid: String, item: ZappingItem) {
        // A later item for the same channel id replaces the earlier one.
        items[cid] = item
    }
}
