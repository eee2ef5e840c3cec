/*
 * An indexed view over zapping entries, searchable by channel, item or cid; the lists here use -1
 * for a miss.
 */
package zapping

import channels.Channel2

interface ZappingList {
    fun indexOfChannel(c: Channel2?): Int
    fun getChannelAt(index: Int): Channel2?
    fun getItem(index: Int): ZappingItem?
    fun count(): Int
    fun indexOfItem(item: ZappingItem): Int
    fun containsItem(item: ZappingItem): Boolean
    fun indexOfCid(cid: String?): Int
}
