/*
 * selectedChannel changes only when the provider returns a channel for the id; otherwise the
 * previous selection stays, and nothing here clears it.
 */
package com.lanvonex.core.component.channel

import channelprovider.ChannelsDataProvider
import channels.Channel2

/**
 * Makes the channel of what plays the selected one again, when it is one of the user's channels.
 */
class RestoreSelectedChannelUseCase(private val channelsDataProvider: ChannelsDataProvider) {
    var selectedChannel: Channel2? = null
        private set

    fun restore(cid: String?) {
        channelsDataProvider.getChannel(cid)?.let { selectedChannel = it }
    }
}
