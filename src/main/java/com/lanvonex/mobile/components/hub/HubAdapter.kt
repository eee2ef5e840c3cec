/*
 * Shows a hub's rows through a diffing list adapter. Each item state maps to a view type, the
 * factory builds the matching holder, and binding gives the holder the listeners that the hub
 * screen stored earlier. The bind methods only store a listener, so a listener set late reaches
 * only rows bound after it, for example after notifyConfigChanged.
 */
package com.lanvonex.mobile.components.hub

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ad.BaseViewHolder
import ads.viewholder.AdViewHolder
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.component.hub.item.CollectionViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.item.MarqueeViewState
import com.lanvonex.mobile.components.hub.carousel.HubCarousel
import com.lanvonex.mobile.components.hub.marquee.Marquee
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import id.TeaserCollectionListener

/**
 * The rows of a hub, made by the view holder factory; each lane row and the marquee are bound with
 * the listeners the hub screen gave.
 */
class HubAdapter(private val viewHolderFactory: HubItemViewHolderFactory) :
    ListAdapter<HubItemViewState, BaseViewHolder>(DIFF) {

    /**
     * Passed on at bind time: carousels get this listener and the tracking listener, the marquee
     * gets its own listener, and ad rows get none.
     */
    private var listener: HubCarousel.Listener? = null
    private var trackingListener: TeaserCollectionListener? = null
    private var recordingListener: teaser.TeaserActionListener? = null
    private var adListener: TeaserCollectionListener? = null
    private var collectionListener: TeaserCollectionListener? = null
    private var marqueeListener: Marquee.Listener? = null

    fun bindListener(listener: HubCarousel.Listener) {
        this.listener = listener
    }

    fun bindTrackingListener(listener: TeaserCollectionListener) {
        trackingListener = listener
    }

    fun bindRecordingListener(listener: teaser.TeaserActionListener) {
        recordingListener = listener
    }

    fun bindAdListener(listener: TeaserCollectionListener) {
        adListener = listener
    }

    fun bindCollectionListener(listener: TeaserCollectionListener) {
        collectionListener = listener
    }

    fun bindMarqueeListener(listener: Marquee.Listener) {
        marqueeListener = listener
    }

    /** Orientation or size changed: every row is laid out again. */
    fun notifyConfigChanged() {
        // notifyDataSetChanged skips diffing and rebinds every row, so rows are laid out again for
        // the new configuration.
        notifyDataSetChanged()
    }

    /**
     * Anything that is neither a collection nor a marquee, ad states included, gets -1, which the
     * factory turns into an ad row.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CollectionViewState -> HubCarousel.VIEW_TYPE
        is MarqueeViewState -> MarqueeViewHolder.VIEW_TYPE
        else -> -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        viewHolderFactory.create(parent, viewType)

    /**
     * Each branch needs a holder and an item of matching kinds; any other pairing is not bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is HubCarousel && item is CollectionViewState) {
            holder.bind(item, listener, trackingListener)
        } else if (holder is MarqueeViewHolder && item is MarqueeViewState) {
            holder.bind(item, marqueeListener)
        } else if (holder is AdViewHolder && item is AdViewState) {
            holder.showAd(item)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<HubItemViewState>() {
            // Rows count as the same when their ids match, and contents compare with the state's
            // equals, so a changed lane is rebound in place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: HubItemViewState, newItem: HubItemViewState) = oldItem.id() == newItem.id()

            override fun areContentsTheSame(oldItem: HubItemViewState, newItem: HubItemViewState) = oldItem == newItem
        }
    }
}
