/*
 * Keeps the shared zapping State and passes programme updates to ZappingChannels, then calls the
 * one page listener so the pager redraws. updateCurrent(item) changes what plays and may shrink
 * the list to that item. showProgram and updateCurrent(item, playable) change only a channel's
 * stored programme and never touch the State.
 */
package com.lanvonex.mobile.views.zapping

import com.lanvonex.core.player.AbstractPlaybackSource
import zapping.ChannelZappingItem
import zapping.OneItemZappingDataSource
import zapping.ZappingItem

/**
 * The player's zapping: the list of what can be zapped to and what plays now, shared by the views
 * that zap (the full cast controller's pages), and what the player view tells the zapping pager:
 * the programme of a channel to show on its page (a PIN-locked one, or the one playing).
 */
class ZappingFacade(private val zappingChannels: ZappingChannels) {
    val state = ZappingEvents.State()
    private var pageListener: (() -> Unit)? = null

    /**
     * What plays now; when the zapping list does not hold it, the list becomes that one item.
     */
    fun updateCurrent(item: ZappingItem) {
        // The list is replaced before the item is set, so the listener hears onDataSourceChanged
        // first, and the new current item is already in the list it was told of.
        if (!state.zappingList.containsItem(item)) {
            state.zappingList = OneItemZappingDataSource(item)
        }
        state.currentItem = item
    }

    fun getZappingChannels(): ZappingChannels = zappingChannels

    /** Called when a page's programme changed, so that the pager shows it. */
    fun setOnProgramChangedListener(listener: (() -> Unit)?) {
        pageListener = listener
    }

    /**
     * Shows the item's programme on its channel's page. A locked programme that may not be zapped
     * to while casting keeps its page as it is.
     */
    fun showProgram(item: ZappingItem, casting: Boolean, contentZappable: Boolean, expanded: Boolean) {
        val cid = (item as? ChannelZappingItem)?.cid ?: return
        if (casting && !contentZappable) return
        zappingChannels.setItem(cid, item)
        pageListener?.invoke()
    }

    /** The programme of the playable now playing, for its channel's page. */
    fun updateCurrent(item: ZappingItem, playable: AbstractPlaybackSource) {
        // An item that is not a channel item is stored under the playable's channel id instead.
        zappingChannels.setItem((item as? ChannelZappingItem)?.cid ?: playable.channelId, item)
        pageListener?.invoke()
    }
}
