/*
 * Gets page selections from ZappingViewPager, waits on the settle timer, then reports the page's
 * channel to its Listener unless that channel is already currentChannel, which the owner keeps up
 * to date.
 */
package com.lanvonex.mobile.views.zapping.viewpager

import channels.Channel2
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.mobile.views.zapping.ZappingChannels

/**
 * Turns a page the user settled on into the channel to zap to (after [SETTLE_DELAY_MS], so that
 * swiping on only zaps to the last page), and keeps the pager on the channel that plays.
 */
class ZappingPagerPresenter(
    private val adapter: ZappingPagerAdapter,
    private val channels: ZappingChannels,
    private val settleTimer: EdgeTimer
) : ZappingViewPager.Listener {

    interface Listener {
        fun onChannelSelected(channel: Channel2, source: ZappingPageSource)

        fun onZappingToggled()
    }

    private var listener: Listener? = null

    var currentChannel: Channel2? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
        // Clearing the listener drops a pending settle, so nothing fires after detaching.
        if (listener == null) settleTimer.cancel()
    }

    override fun onPageSelected(position: Int, source: ZappingPageSource) {
        val channel = channels.getChannelAt(position) ?: return
        settleTimer.schedule(SETTLE_DELAY_MS) {
            // The check runs when the timer fires, so a channel that has started playing in the
            // meantime is not selected again.
            if (channel.cid != currentChannel?.cid) listener?.onChannelSelected(channel, source)
        }
    }

    companion object {
        const val SETTLE_DELAY_MS = 300L
    }
}
