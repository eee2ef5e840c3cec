/*
 * Keeps one flag, remote, that decides which player the status queries read. playRemote raises it;
 * subscribeToPlayerEvents, onLocalPlaybackStarted and stopRemote lower it. stop and stopRemote act
 * on different players, so ending both local and cast playback takes both calls. saveState and
 * onPlaybackStateChanged write the stream settings cache that the screen resumes from.
 */
package orchestration

import app.core.ids.StreamSettingsCache
import app.player.PlayerControls
import app.player.StreamingSession
import com.google.android.exoplayer2.Player
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.mobile.cast.CastPlaybackController

/**
 * Which player plays for the player view (this device's or the cast device's) and what it keeps of
 * a local stream when the view goes away.
 */
class PlaybackOrchestrator(
    private val localPlayer: LanvonexPlayerControl,
    private val castController: CastPlaybackController,
    private val streamSettingsCache: StreamSettingsCache,
    private val watchManager: WatchManager
) {
    /**
     * True only between a playRemote that had a source and the next call that lowers it.
     */
    private var remote = false

    /** Local playback follows the watch manager's playable from now on. */
    fun subscribeToPlayerEvents() {
        remote = false
    }

    fun onLocalPlaybackStarted() {
        remote = false
    }

    /** Hands the source to the cast device, from [startPosition] (-1: its own start). */
    fun playRemote(source: AbstractPlaybackSource?, autoPlay: Boolean, startPosition: Long, token: String?) {
        // A null source returns at once, leaving the flag and the cast device untouched.
        source ?: return
        remote = true
        castController.startPlayback(source, false, autoPlay, startPosition, null)
    }

    /** Stops what plays here and the watch behind it. */
    fun stop() {
        // Touches neither the cast device nor the remote flag.
        localPlayer.stop()
        watchManager.stop()
    }

    fun stopRemote() {
        remote = false
        castController.stopAll()
    }

    fun isPlaying(): Boolean = if (remote) castController.isPlaying() else localPlayer.isPlaying()

    /**
     * While casting this is always false, whatever the cast device is doing.
     */
    fun isBuffering(): Boolean = !remote && localPlayer.isLoading()

    fun getCastDeviceName(): String? = castController.getDeviceName()

    fun onResume() = castController.refreshCastState()

    /** A local stream that played to its end is not resumed at its old position. */
    fun onPlaybackStateChanged(target: StreamingSession?, playerControls: PlayerControls?, state: Int) {
        if (state == Player.STATE_ENDED && target?.type == StreamingSession.StreamType.LOCAL) {
            // Only the position is dropped; the saved playable and play-when-ready stay as they
            // were.
            streamSettingsCache.lastStreamPosition = null
        }
    }

    /**
     * What the screen resumes when it comes back: the playable, where it stood (-1: nowhere) and
     * whether it played.
     */
    fun saveState(playable: AbstractPlaybackSource?, position: Long, paused: Boolean) {
        streamSettingsCache.lastPlayable = playable
        // For example, 42000 is stored as 42000, while -1 is stored as null, the same as no
        // position at all.
        streamSettingsCache.lastStreamPosition = position.takeIf { it != -1L }
        // Stored inverted: paused true saves false.
        streamSettingsCache.lastPlayWhenReady = !paused
    }
}
