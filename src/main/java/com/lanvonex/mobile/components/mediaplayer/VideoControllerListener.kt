/*
 * The upward channel from the mobile controller view to the player view that holds it. It carries
 * notices about progress, ads, channel and playback changes, and requests the holder must act on:
 * close, dismiss, cast stop, picture-in-picture, pause ads and leaving full screen. It also
 * carries questions the controller asks before acting: isPictureInPictureEnabled, isTablet and
 * isPlayerVisible.
 */
package com.lanvonex.mobile.components.mediaplayer

import channels.Channel2
import com.lanvonex.core.component.player.PlayerControlsViewState
import com.lanvonex.core.views.ProgressMarkers
import com.lanvonex.core.views.ProgressUpdate
import com.lanvonex.core.views.RelativeRange
import com.lanvonex.core.views.StreamSource

/** What the mobile controller view tells the player view that holds it. */
interface VideoControllerListener {
    fun onProgressAction(action: ProgressUpdate)
    fun onCloseVideo()
    fun onDismiss()
    fun onPlayerIdle()
    fun onChannelChanged(channelData: Channel2?)
    fun onAdRangesChanged(adCues: List<RelativeRange>)
    fun onAdCuesChanged(adCues: ProgressMarkers)
    fun isPictureInPictureEnabled(): Boolean
    fun onPlaybackStarted()
    fun onPlaybackStateChanged()
    fun isTablet(): Boolean
    fun onPlayerControlsViewStateChanged(playerControlsViewState: PlayerControlsViewState)
    fun onCastStopRequested()
    fun onPictureInPictureRequested()
    /**
     * The stream-window arguments are nullable, so a pause ad can be requested without a known
     * start, end or timeshift window.
     */
    fun onPauseAdRequested(source: StreamSource, imageToken: String?, currentStreamStartTime: Long?,
                           currentStreamEndTime: Long?, timeshiftWindowSize: Long?)
    fun onResumeFromPause()
    fun isPlayerVisible(): Boolean
    fun onExitFullScreen()
    fun onCastStopClicked()
}
