/*
 * Each bind builds the page list, gives the pager a fresh adapter, replaces its page-change
 * callback and starts on the first real page. A holder can be bound again and again, so each bind
 * replaces all earlier state. PageAdapter draws every page as a plain TextView showing the
 * teaser's title.
 */
package com.lanvonex.mobile.components.hub.marquee

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ad.BaseViewHolder
import app.core.ids.ViewIds
import com.lanvonex.core.component.hub.item.MarqueeViewState
import marquee.MarqueePageChangeCallback
import teasers.Teaser

/**
 * The hub row of the marquee: a pager of teasers. The pages wrap around: two padding pages at each
 * end repeat the teasers of the other end, and MarqueePageChangeCallback moves from them to the real
 * page they repeat. A click on a page tells the listener its teaser (by id and type).
 */
class MarqueeViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val viewPager: ViewPager2 = itemView.findViewById(ViewIds.marquee_pager)
    private var marquee: MarqueeViewState? = null
    private var pageChangeCallback: MarqueePageChangeCallback? = null

    override fun getViewType() = VIEW_TYPE

    override fun itemId(): String = marquee?.id().orEmpty()

    fun bind(marquee: MarqueeViewState, listener: Marquee.Listener?) {
        this.marquee = marquee
        val teasers = marquee.teasers
        val count = teasers.size
        // The last two teasers go in front and the first two go after; mod keeps the first index
        // non-negative. With A, B, C: (1).mod(3)=1 picks B, so the pages are B, C, A, B, C, A, B.
        // With only A: (-1).mod(1)=0 and 1 % 1 = 0, which gives five A pages. At least one teaser
        // is needed.
        val pages = listOf(teasers[(count - 2).mod(count)], teasers[count - 1]) + teasers + listOf(teasers[0], teasers[1 % count])
        // A teaser whose id does not parse as a Long sends no click to the listener.
        viewPager.adapter = PageAdapter(pages) { teaser -> teaser.id.toLongOrNull()?.let { listener?.onTeaserClicked(it, teaser.type) } }
        // The old callback is removed first; otherwise every rebind would add one more callback to
        // the same pager.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        // The jump lambda calls setCurrentItem without smooth scrolling, so a jump is not
        // animated.
        pageChangeCallback = MarqueePageChangeCallback(this, { viewPager.setCurrentItem(it, false) }, {})
            .also { viewPager.registerOnPageChangeCallback(it) }
        viewPager.setCurrentItem(FIRST_PAGE, false)
    }

    private class PageAdapter(private val pages: List<Teaser>, private val onClick: (Teaser) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = pages[position].title
                // The position is read when the click happens rather than captured here, so the
                // click follows the holder if it is rebound to another page.
                setOnClickListener { onClick(pages[holder.adapterPosition]) }
            }
        }

        override fun getItemCount() = pages.size
    }

    companion object {
        const val VIEW_TYPE = 1
        /** The first real page, after the two padding pages. */
        private const val FIRST_PAGE = 2
        private const val HEIGHT_DP = 120

        /** A marquee row of the hub's list: its pager the list's width wide. */
        @JvmStatic
        fun create(parent: ViewGroup) = MarqueeViewHolder(
            FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (HEIGHT_DP * parent.resources.displayMetrics.density).toInt()
                )
                // This id lets the holder's constructor find the pager with findViewById.
                addView(ViewPager2(parent.context).apply { id = ViewIds.marquee_pager }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        )
    }
}
