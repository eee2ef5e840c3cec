/*
 * Receives what to watch next when playback moves on by itself: a live channel by its cid, or a
 * programme's replay from a position with its ad state. Both calls say whether the channel
 * changes, and either may come without a tracking object.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import replay.PlaybackAction

/**
 * Told what to watch next when the player moves on by itself (continuous recall): a channel live
 * or a programme's replay, and whether that switches the channel.
 */
interface PlayerLifeCycleWatchListener {
    fun onLiveWatchIntentParams(cid: String, trackingObject: Tracking.TrackingObject?, withChannelZapping: Boolean)

    fun onRecallWatchIntent(
        programInfo: ProgramInfo,
        trackingObject: Tracking.TrackingObject?,
        position: Long,
        withChannelZapping: Boolean,
        replayAdState: PlaybackAction
    )
}
