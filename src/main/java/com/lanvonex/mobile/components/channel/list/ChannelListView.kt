/*
 * Screen-side callbacks the channel list presenter uses to show groups, playback and error states.
 */
package com.lanvonex.mobile.components.channel.list

import channelgroup.ChannelGroup

interface ChannelListView {

    fun showChannelUnavailable()

    fun showChannelGroups(channelGroups: List<ChannelGroup>)

    fun showEmptyState()

    fun showRecordingInProgress()

    fun showPlayingChannel(cid: String)
}
