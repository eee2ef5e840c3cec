/*
 * Presents a single item as a one-entry ZappingList with no channel behind it: count is 1 and
 * getChannelAt is always null. Item lookups compare programBaseInfo rather than the items
 * themselves.
 */
package zapping

import channels.Channel2

class OneItemZappingDataSource constructor(private val item: ZappingItem): ZappingList {

    override fun indexOfChannel(c: Channel2?): Int {
        // Returns 0 for any channel, null included.
        return 0
    }

    override fun getChannelAt(index: Int): Channel2? {
        return null
    }

    override fun getItem(index: Int): ZappingItem? {
        // The index is ignored, so every position, even one out of range, yields the item.
        return item
    }

    override fun count(): Int {
        return 1
    }

    override fun indexOfItem(item: ZappingItem): Int {
        return if (this.item.programBaseInfo == item.programBaseInfo) 0 else -1
    }

    override fun containsItem(item: ZappingItem): Boolean {
        return this.item.programBaseInfo == item.programBaseInfo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OneItemZappingDataSource
        if (item != other.item) return false
        return true
    }

    override fun indexOfCid(cid: String?): Int {
        return if (cid != null && item.programBaseInfo.cid == cid) 0 else -1
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }
}
