package com.lanvonex.mobile.components.hub

import android.view.ViewGroup
import ad.BaseViewHolder
import com.lanvonex.mobile.components.hub.carousel.HubCarousel

/**
 * Makes the row of a hub's list for a view type: each lane is a carousel.
 */
class HubItemViewHolderFactory {
    fun create(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        HubCarousel.VIEW_TYPE -> HubCarousel(parent)
        else -> throw IllegalArgumentException("no hub row of view type $viewType")
    }
}
