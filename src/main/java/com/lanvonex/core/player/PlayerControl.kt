/*
 * Extends StreamingSession with attaching a video view, releasing, an ads listener, volume and
 * mute control, and an isPlaying2 flag.
 */
package com.lanvonex.core.player

import ads.AdsListener
import app.player.PlayerVideoView
import app.player.StreamingSession

interface PlayerControl : StreamingSession {
    fun attachVideoView(videoView: PlayerVideoView)
    fun release()
    fun setAdsListener(adsListener: AdsListener)
    val isPlaying2: Boolean
    fun isMuted(): Boolean
    fun setVolume(volume: Float)
    fun setMuted(mute: Boolean)
}
