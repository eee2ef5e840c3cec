package com.lanvonex.mobile.components.hub.marquee

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.ids.ViewIds

/**
 * The hub row of the marquee: a pager of teasers.
 */
class MarqueeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val viewPager: ViewPager2 = itemView.findViewById(ViewIds.marquee_pager)
}
