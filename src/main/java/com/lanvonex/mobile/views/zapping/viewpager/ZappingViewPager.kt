/*
 * Wraps ViewPager's page change callback: pages the user reaches are reported with a direction,
 * while pages set through setPage are muted by the settingPage flag. shownPage and previousChannel
 * move on with each reported change, so revert and the next swipe's direction both rest on them.
 */
package com.lanvonex.mobile.views.zapping.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import channels.Channel2

/**
 * The pager under the video that zaps by swiping: a page the user settles on is reported with the
 * way they swiped; [revert] goes back to the page shown before.
 */
class ZappingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface Listener {
        fun onPageSelected(position: Int, source: ZappingPageSource)
    }

    private var listener: Listener? = null
    private var shownPage = 0
    private var settingPage = false

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // setCurrentItem calls this back before it returns, so setPage's flag is still set
                // at that point.
                if (settingPage) return
                // A higher position than the one shown counts as SwipeLeft: going from page 3 to 4
                // is SwipeLeft, and from 3 to 2 is SwipeRight.
                val source = if (position > shownPage) ZappingPageSource.SwipeLeft else ZappingPageSource.SwipeRight
                // Read before shownPage moves on, so it is the channel of the page being left.
                previousChannel = (adapter as? ZappingPagerAdapter)?.channelAt(shownPage)
                shownPage = position
                listener?.onPageSelected(position, source)
            }
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Shows the channel's page without reporting it. */
    fun setChannel(channel: Channel2?) {
        val adapter = adapter as? ZappingPagerAdapter ?: return
        val index = (0 until adapter.count).firstOrNull { adapter.channelAt(it)?.cid == channel?.cid } ?: return
        setPage(index)
    }

    /** Back to the page of the channel shown before the last swipe, wherever the list has put it since. */
    fun revert() = setChannel(previousChannel)

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    private var previousChannel: Channel2? = null

    private fun setPage(index: Int) {
        settingPage = true
        setCurrentItem(index, false)
        shownPage = index
        settingPage = false
    }
}
