/*
 * Contract for the channel list screen: it tracks the selected channel and player, reacts to
 * clicks, and is started and stopped around the screen's lifetime.
 */
package com.lanvonex.mobile.components.channel.list

import channels.Channel2
import com.lanvonex.core.model.ProgramInfo

interface ChannelListPresenter {

    fun hideProgramDetails()

    fun showProgramDetails(programInfo: ProgramInfo)

    fun setPlayerView(playerView: ChannelPlayer.PlayerView?)

    fun attachView(view: ChannelListView)

    fun detachView()

    /**
     * The Boolean result reports whether the click was handled.
     */
    fun onChannelClicked(channelData: Channel2): Boolean

    fun getSelectedChannel(): Channel2?

    fun getPlayerView(): ChannelPlayer.PlayerView?

    fun setSelectedChannel(channel: Channel2?)

    fun setChannelGroupType(channelGroupType: Int)

    fun start()

    fun stop()
}
