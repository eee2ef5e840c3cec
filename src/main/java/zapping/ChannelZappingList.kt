/*
 * Adapts a list of channel selector entries to ZappingList, with positions matching the list.
 * Channel, item and cid lookups all scan from the start and match on the entry's channel cid. The
 * first entry with that cid wins, and a miss gives -1.
 */
package zapping

import channels.Channel2
import com.lanvonex.mobile.views.ChannelListSelectorData

class ChannelZappingList constructor(private val channelListSelectorData: List<ChannelListSelectorData>): ZappingList {

    /**
     * A null channel skips the scan and returns -1.
     */
    override fun indexOfChannel(c: Channel2?): Int {
        c?.let { channel2 ->
            channelListSelectorData.forEachIndexed { idx, element ->
                if (element.channel.cid == channel2.cid) {
                    return idx
                }
            }
        }
        return -1
    }

    override fun getChannelAt(index: Int): Channel2? {
        return channelListSelectorData.getOrNull(index)?.channel
    }

    override fun getItem(index: Int): ZappingItem? {
        // Out-of-range indexes, negative ones included, give null rather than throwing, as
        // getChannelAt does.
        return if (index in 0 until channelListSelectorData.size) channelListSelectorData[index].zappingItem else null
    }

    override fun count(): Int {
        return channelListSelectorData.size
    }

    override fun indexOfItem(item: ZappingItem): Int {
        // Only ChannelZappingItem carries a cid, so a plain ZappingItem returns -1 even if its
        // program is in the list.
        if (item is ChannelZappingItem) {
            channelListSelectorData.forEachIndexed { idx, element ->
                if (element.channel.cid == item.cid) {
                    return idx
                }
            }
        }
        return -1
    }

    override fun containsItem(item: ZappingItem): Boolean {
        // True exactly when indexOfItem would find the item, so a plain ZappingItem is never
        // contained.
        if (item is ChannelZappingItem) {
            channelListSelectorData.forEachIndexed { idx, element ->
                if (element.channel.cid == item.cid) {
                    return (idx != -1)
                }
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelZappingList) return false

        // Compares entries element by element, so equality depends on ChannelListSelectorData's
        // own equals.
        if (channelListSelectorData != other.channelListSelectorData) return false

        return true
    }

    override fun indexOfCid(cid: String?): Int {
        cid?.let {theCid ->
            channelListSelectorData.forEachIndexed { idx, element ->
                if (element.channel.cid == theCid) {
                    return idx
                }
            }
        }
        return -1
    }

    override fun hashCode(): Int {
        return channelListSelectorData.hashCode()
    }

    override fun toString(): String {
        return "ChannelZappingList(channelListSelectorData=$channelListSelectorData)"
    }
}
