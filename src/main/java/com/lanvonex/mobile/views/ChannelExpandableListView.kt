package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * The channel list: channel groups with their channels. A pull-to-refresh frame around it pulls
 * only while the list is scrolled to its top.
 */
class ChannelExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ExpandableListView(context, attrs) {

    private var swipeRefreshView: CustomSwipeRefreshLayout? = null

    fun setSwipeRefreshView(view: CustomSwipeRefreshLayout) {
        swipeRefreshView = view
        view.setOnChildScrollUpCallback { _, _ -> canScrollVertically(-1) }
    }

    /** Lets go of the pull-to-refresh frame when the screen's view goes. */
    fun release() {
        swipeRefreshView?.setOnChildScrollUpCallback(null)
        swipeRefreshView = null
    }
}
