/*
 * Wraps a ChannelZappingList and delegates every call to it except getItem. That call swaps in the
 * recalled item at the position whose cid equals the recalled item's program cid. Counts and
 * lookups are unchanged by the swap.
 */
package zapping

import channels.Channel2

class RecalledItemZappingList constructor(
        val channelZappingList: ChannelZappingList,
        private val recalledChannelItem: ZappingItem): ZappingList {

    override fun indexOfChannel(c: Channel2?): Int {
        return channelZappingList.indexOfChannel(c)
    }

    override fun getChannelAt(index: Int): Channel2? {
        return channelZappingList.getChannelAt(index)
    }

    override fun getItem(index: Int): ZappingItem? {
        // Assumes the wrapped items are ChannelZappingItem or null. Example: with the recalled cid
        // at index 2, getItem(2) returns the recalled item and getItem(1) returns the wrapped one.
        val item = channelZappingList.getItem(index) as ChannelZappingItem?
        item?.let {
            return if (it.cid == recalledChannelItem.programBaseInfo.cid) this.recalledChannelItem else item
        } ?: kotlin.run {
            return null
        }
    }

    override fun count(): Int {
        return channelZappingList.count()
    }

    override fun indexOfItem(item: ZappingItem): Int {
        return channelZappingList.indexOfItem(item)
    }

    override fun containsItem(item: ZappingItem): Boolean {
        return channelZappingList.containsItem(item)
    }

    override fun indexOfCid(cid: String?): Int {
        return channelZappingList.indexOfCid(cid)
    }
}
