/*
 * Contract of the component that plays playables; callers register listeners and a video view
 * before starting streams.
 */
package com.lanvonex.core.player

import adsloader.AdsLoaderStateListener
import app.player.PlayerVideoView
import com.lanvonex.core.model.ProgramBaseInfo
import playback.PlaybackListener
import playback.PlayerStateListener

/**
 * A player of playables: starts a stream (position in ms, -1 for none) or extra ads into it, into
 * the video view it renders on, and tells its listeners.
 */
interface StreamPlayer {
    /**
     * The position is in ms, with -1 for none, and the playable may be null.
     */
    fun startStream(playable: Playable?, skipAds: Boolean, autoPlay: Boolean, position: Long, language: String?)

    /**
     * The ad is given as a string and inserted at the given ms position of the current stream.
     */
    fun loadAdditionalAds(ad: String, position: Long, programInfo: ProgramBaseInfo?)

    fun setVideoRenderer(videoRenderer: PlayerVideoView)

    /**
     * The parameter is nullable, so a null listener may be passed.
     */
    fun addPlaybackListener(listeners: PlaybackListener?)

    fun removePlaybackListener(playbackListener: PlaybackListener?)

    fun addPlayerStateListener(playerStateListener: PlayerStateListener)

    fun removePlayerStateListener(playerStateListener: PlayerStateListener)

    fun setStreamRetryListener(streamRetryListener: StreamRetryListener?)

    fun setAdsLoaderStateListener(adsLoaderStateListener: AdsLoaderStateListener?)
}
