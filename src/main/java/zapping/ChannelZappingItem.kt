/*
 * Adds a channel id to a zapping item. Equality and hash use only cid, so two items for one
 * channel match whatever their program info.
 */
package zapping

import com.lanvonex.core.model.ProgramBaseInfo

class ChannelZappingItem constructor(
        val cid: String,
        programBaseInfo: ProgramBaseInfo) : ZappingItem(programBaseInfo) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChannelZappingItem
        if (cid != other.cid) return false

        return true
    }

    override fun hashCode(): Int {
        return cid.hashCode()
    }
}
