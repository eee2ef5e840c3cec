package com.lanvonex.mobile.views.zapping

import zapping.OneItemZappingDataSource
import zapping.ZappingItem

/**
 * The player's zapping: the list of what can be zapped to and what plays now, shared by the views
 * that zap (the full cast controller's pages).
 */
class ZappingFacade {
    val state = ZappingEvents.State()

    /**
     * What plays now; when the zapping list does not hold it, the list becomes that one item.
     */
    fun updateCurrent(item: ZappingItem) {
        if (!state.zappingList.containsItem(item)) {
            state.zappingList = OneItemZappingDataSource(item)
        }
        state.currentItem = item
    }
}
