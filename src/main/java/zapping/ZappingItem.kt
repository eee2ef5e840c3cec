/*
 * Holds a program's base info for zapping. The factory returns a ChannelZappingItem when the
 * channel id is neither null nor empty, and a plain ZappingItem otherwise.
 */
package zapping

import com.lanvonex.core.model.ProgramBaseInfo

open class ZappingItem constructor(val programBaseInfo: ProgramBaseInfo) {

    companion object Factory {
        @JvmStatic
        fun create(channelId : String?, programBaseInfo: ProgramBaseInfo) : ZappingItem {
           if (!channelId.isNullOrEmpty()){
               return ChannelZappingItem(channelId, programBaseInfo)
           }else {
               return ZappingItem(programBaseInfo)
           }
        }
    }

}
