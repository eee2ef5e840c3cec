/*
 * Only the new channel's name is passed, not the channel itself.
 */
package com.lanvonex.core.component.channel

/**
 * Told when the channel that plays changes, by its name.
 */
interface ChannelListener {
    fun onChannelChanged(channelName: String)
}
