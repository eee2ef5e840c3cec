/*
 * Puts firstItem in front of another ZappingList, so position 0 is firstItem and position n is the
 * wrapped list's n-1. Lookups check firstItem first, by program info or cid, then ask the wrapped
 * list and shift its answer up by one. Example: a wrapped list of 3 gives a count of 4, and
 * getItem(2) returns the wrapped item 1.
 */
package zapping

import channels.Channel2

class RetainedItemZappingList constructor(val zappingList: ZappingList, private val firstItem: ZappingItem): ZappingList {
    override fun indexOfChannel(c: Channel2?): Int {
        // A miss in the wrapped list (-1) stays -1 here.
        return shifted(zappingList.indexOfChannel(c))
    }

    override fun getChannelAt(index: Int): Channel2? {
        // Position 0 has no channel of its own, so it is passed down as -1.
        return zappingList.getChannelAt(index - 1)
    }

    override fun getItem(index: Int): ZappingItem? {
        return if(index == 0) firstItem else zappingList.getItem(index - 1)
    }

    override fun count(): Int {
        return zappingList.count() + 1
    }

    override fun indexOfItem(item: ZappingItem): Int {
        // As with indexOfChannel, a miss below yields -1.
        return if(firstItem.programBaseInfo == item.programBaseInfo) 0
        else shifted(zappingList.indexOfItem(item))
    }

    override fun containsItem(item: ZappingItem): Boolean {
        // firstItem is matched by programBaseInfo, not by item equality.
        return if(firstItem.programBaseInfo == item.programBaseInfo) true
        else zappingList.containsItem(item)
    }

    override fun indexOfCid(cid: String?): Int {
        cid?.let {
            // Example: a cid absent from both gives -1, while matching firstItem gives 0.
            return if(firstItem.programBaseInfo?.cid.equals(it)) 0 else shifted(zappingList.indexOfCid(cid))
        } ?: kotlin.run {
            return -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RetainedItemZappingList

        if (zappingList != other.zappingList) return false
        if (firstItem != other.firstItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = zappingList.hashCode()
        result = 31 * result + firstItem.hashCode()
        return result
    }

    private fun shifted(index: Int): Int {
        // Example: 2 becomes 3, while -1 or any other negative stays -1.
        return if (index < 0) -1 else index + 1
    }


}
