/*
 * Holds the zapping list and current item in a State whose setters store the value first and then
 * tell the single Listener, so a listener that reads the state back sees the new value.
 */
package com.lanvonex.mobile.views.zapping

import zapping.ChannelZappingList
import zapping.ZappingItem
import zapping.ZappingList

/**
 * What the player's zapping holds (the list zapped through and its current item) and who is told
 * when either changes.
 */
interface ZappingEvents {
    interface Listener {
        fun onDataSourceChanged(dataSource: ZappingList)

        fun onCurrentStreamChanged(currentStream: ZappingItem)
    }

    class State {
        /** One listener at a time: the zapping view shown now. */
        var listener: Listener? = null

        var zappingList: ZappingList = ChannelZappingList(emptyList())
            set(value) {
                field = value
                // Told on every assignment, even when the same list is set again.
                listener?.onDataSourceChanged(value)
            }

        var currentItem: ZappingItem? = null
            set(value) {
                field = value
                // A null item is stored but never reported.
                value?.let { listener?.onCurrentStreamChanged(it) }
            }
    }
}
