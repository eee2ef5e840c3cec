/*
 * Hooks the list to its pull-to-refresh frame and runs the drag of favourites: setAdapter makes
 * the list the adapter's handle listener, onChannelClick picks a channel up, dispatchTouchEvent
 * then takes every event until the finger lifts, and release drops the frame and the host.
 */
package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import channels.Channel2
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter

/**
 * The channel list: channel groups with their channels. A pull-to-refresh frame around it pulls
 * only while the list is scrolled to its top. In edit mode a favourite is dragged by its handle:
 * the adapter reports the handle touched, and each row the finger passes swaps places with it as
 * the adapter allows; the host hears when a drag starts and ends.
 */
class ChannelExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ExpandableListView(context, attrs), ChannelListAdapter.ChannelClickListener {

    private var swipeRefreshView: CustomSwipeRefreshLayout? = null
    private var dragListener: BaseChannelListFragment.ChannelListCallbacks? = null
    /** The favourite being dragged, null while none is. */
    private var dragged: Channel2? = null

    fun setSwipeRefreshView(view: CustomSwipeRefreshLayout) {
        swipeRefreshView = view
        // The frame asks this before it starts a pull; canScrollVertically(-1) is true while rows
        // are hidden above, so a pull there scrolls the list instead of refreshing.
        view.setOnChildScrollUpCallback { _, _ -> canScrollVertically(-1) }
    }

    fun setDragListener(listener: BaseChannelListFragment.ChannelListCallbacks?) {
        dragListener = listener
    }

    override fun setAdapter(adapter: ExpandableListAdapter?) {
        // Only a ChannelListAdapter is given this list as its handle listener.
        super.setAdapter(adapter)
        (adapter as? ChannelListAdapter)?.setChannelClickListener(this)
    }

    /** A row's handle was touched in edit mode: its favourite is picked up. */
    override fun onChannelClick(channel: Channel2) {
        dragged = channel
        // Keeps the parent, such as the pull-to-refresh frame, from taking over the gesture while
        // the finger moves the favourite.
        parent?.requestDisallowInterceptTouchEvent(true)
        dragListener?.onDragStateChanged(true)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val channel = dragged ?: return super.dispatchTouchEvent(event).also {
            // The handle took the touch: the list lets go of it, as the drag follows the finger.
            if (dragged != null) super.dispatchTouchEvent(MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL })
        }
        val adapter = expandableListAdapter as ChannelListAdapter
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Each move swaps the favourite with the row under the finger, e.g. with it at
                // position 3 and the finger over position 5, swapChannels(3, 5) runs, and the next
                // move asks the adapter for its position again.
                val from = adapter.positionOf(channel)
                val to = pointToPosition(event.x.toInt(), event.y.toInt())
                if (to != INVALID_POSITION && to != from) adapter.swapChannels(from, to)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing dragged first hands the following events back to the normal dispatch.
                dragged = null
                adapter.invalidateChannels()
                dragListener?.onDragStateChanged(false)
            }
        }
        // Every event of a drag is consumed here, so the list itself neither scrolls nor clicks
        // while a favourite moves.
        return true
    }

    /** Lets go of the pull-to-refresh frame and the host when the screen's view goes. */
    fun release() {
        swipeRefreshView?.setOnChildScrollUpCallback(null)
        swipeRefreshView = null
        dragListener = null
    }
}
