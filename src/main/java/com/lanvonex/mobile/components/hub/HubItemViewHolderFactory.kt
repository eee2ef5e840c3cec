/*
 * Turns the view types that HubAdapter answers into row holders. Ad rows get a frame made in code
 * with the shared ad container id, plus the loader provider, which is passed on without being
 * resolved.
 */
package com.lanvonex.mobile.components.hub

import android.view.ViewGroup
import android.widget.FrameLayout
import ad.BaseViewHolder
import ads.viewholder.AdViewHolder
import app.core.ids.ViewIds
import com.lanvonex.core.provider.AdManagerBannerLoader
import com.lanvonex.mobile.components.hub.carousel.HubCarousel
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import javax.inject.Provider

/**
 * Makes the row of a hub's list for a view type: each lane is a carousel, the marquee a pager, an ad
 * row (view type -1) an ad container filled by the ad loader.
 */
class HubItemViewHolderFactory(private val adLoaderProvider: Provider<AdManagerBannerLoader>) {
    /**
     * Any view type other than the carousel's, the marquee's and -1 throws
     * IllegalArgumentException, so a new kind of row must be added both here and in
     * HubAdapter.getItemViewType.
     */
    fun create(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        HubCarousel.VIEW_TYPE -> HubCarousel(parent)
        MarqueeViewHolder.VIEW_TYPE -> MarqueeViewHolder.create(parent)
        -1 -> AdViewHolder(FrameLayout(parent.context).apply { id = ViewIds.adContainer }, adLoaderProvider)
        else -> throw IllegalArgumentException("no hub row of view type $viewType")
    }
}
