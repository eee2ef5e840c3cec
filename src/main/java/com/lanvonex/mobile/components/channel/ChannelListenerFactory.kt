/*
 * Supplies ChannelListener instances; each one it returns ignores every channel change.
 */
package com.lanvonex.mobile.components.channel

import com.lanvonex.core.component.channel.ChannelListener

class ChannelListenerFactory {

    fun createListener(): ChannelListener {
        return NoOpChannelListener()
    }

    class NoOpChannelListener : ChannelListener {

        override fun onChannelChanged(channelName: String) {

        }
    }
}
