/*
 * Declares only the player-side view contract: playing a channel, and showing or hiding a
 * programme's details. Every action carries a tracking object, and showing details may also take a
 * list of shared views.
 */
package com.lanvonex.mobile.components.channel.list

import android.view.View
import channels.Channel2
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking

/**
 * The player beside the channel list.
 */
interface ChannelPlayer {
    interface PlayerView {
        fun playChannel(channel: Channel2, trackingObject: Tracking.TrackingObject)

        fun showProgramDetails(programInfo: ProgramInfo, sharedViews: List<View>?, trackingObject: Tracking.TrackingObject)

        fun hideProgramDetails()
    }
}
