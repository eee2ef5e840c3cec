/*
 * Contract through which the app drives its player; implementations are not part of these files.
 */
package com.lanvonex.core.player

import com.lanvonex.core.model.MediaTrack
import playback.PlayerDescriptor

/**
 * Control of the app's player: play, pause, seek, stop and reload, volume, its state and
 * positions (ms, -1 for none), and its audio, video and text tracks.
 */
interface LanvonexPlayerControl : PlayerDescriptor {
    fun play()

    fun pause()

    fun stop()

    /**
     * Position in milliseconds.
     */
    fun seekTo(millis: Long)

    fun reload(force: Boolean)

    fun resumeAd()

    fun setVolume(volume: Float)

    fun isMuted(): Boolean

    fun isPlaying(): Boolean

    fun isLoading(): Boolean

    fun isPaused(): Boolean

    fun isPlayerPaused(): Boolean

    fun isPlayWhenReady(): Boolean

    fun isActive(): Boolean

    fun isAdPlaying(): Boolean

    fun isContentPlaying(): Boolean

    /**
     * Positions, durations and the live offset are in ms, with -1 meaning none.
     */
    fun getPosition(): Long

    fun getLiveOffset(): Long

    fun getDuration(): Long

    fun hasDuration(): Boolean

    fun getBufferedPosition(): Long

    /**
     * Tracks are grouped by an integer track group type, which the selection methods also take.
     */
    fun getTracks(trackGroupType: Int): List<MediaTrack>

    fun setSelectedTrack(trackGroupType: Int, trackIndex: Int): Boolean

    fun getSelectedAudioTrackIndex(): Int

    fun getSelectedLanguage(): String?

    fun setSubtitleLanguage(language: String?)
}
