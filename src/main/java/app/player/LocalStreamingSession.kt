/*
 * Plays streams on this device through a player that is fetched from playerProvider on every use.
 * load records the source and wraps the start in pending. The start runs as soon as a video view
 * is attached, at once if one already is, and stop clears it. Two listener sets are kept:
 * StreamingListeners hear about type changes, starts and stops, and PlayerListeners are wrapped as
 * PlayerStateListeners on the player, with a map keeping each wrapper for removal. Features that
 * need StreamPlayer quietly do nothing for other player controls.
 */
package app.player

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.StreamPlayer
import com.lanvonex.core.player.StreamPropertiesListener
import com.lanvonex.core.player.StreamRetryListener
import playback.PlayerStateListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Playback on this device: the graph's ExoPlayer-backed player, as the stream session the player
 * view switches between (this one or the cast device's), with the video view it renders into; and as
 * the player controls of that playback (its tracks, positions and states), which it hands to its
 * listeners when a stream loads. A stream starts once a video view is attached.
 */
class LocalStreamingSession(private val playerProvider: () -> LanvonexPlayerControl) : StreamingSession, PlayerControls {
    /**
     * Read through the provider on every access, so each call reaches whatever player the provider
     * returns at that moment.
     */
    private val player: LanvonexPlayerControl get() = playerProvider()
    /**
     * Copy-on-write, so listeners can add or remove themselves while forEach is notifying them;
     * adding one twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<StreamingListener>()
    private var videoView: PlayerVideoView? = null
    private var streamUrl = ""
    private var token: String? = null
    private var source: AbstractPlaybackSource? = null
    /**
     * True only after onPlayerFinished; any other state report clears it.
     */
    private var ended = false
    /**
     * Keeps the wrapper made for each PlayerListener so that removeListener can take off that same
     * object.
     */
    private val playerListeners = ConcurrentHashMap<PlayerListener, PlayerStateListener>()

    /** Follows whether the player's stream has played to its end. */
    private val endWatcher = object : PlayerStateListener {
        override fun onPlayerPrepared() { ended = false }
        override fun onPlayerIdle(reason: Int) { ended = false }
        override fun onPlayerBuffering() { ended = false }
        override fun onPlayerIsPlaying() { ended = false }
        override fun onPlayerPaused() { ended = false }
        override fun onPlayerFinished() { ended = true }
        override fun onPlayerStopped() { ended = false }
        override fun onPlayerError() { ended = false }
    }

    override val type: StreamingSession.StreamType = StreamingSession.StreamType.LOCAL

    /** The stream asked for before a video view was there to render it: it starts once one is. */
    private var pending: (() -> Unit)? = null

    /**
     * Starts the stream of [streamProvider] at [startPosition] (-1: the stream's own start), as
     * soon as a video view is attached (the player plays only into one).
     */
    override fun load(streamProvider: AbstractPlaybackSource, live: Boolean, autoplay: Boolean, startPosition: Long, card: String?) {
        streamUrl = streamProvider.streamUrl
        source = streamProvider
        (player as? StreamPlayer)?.addPlayerStateListener(endWatcher)
        listeners.forEach { it.onStreamTypeChanged(this) }
        // Captures the arguments now, so the later start uses them even if the view arrives long
        // after.
        pending = { (player as? StreamPlayer)?.startStream(streamProvider, live, autoplay, startPosition, null) }
        if (videoView != null) startPending()
        // Sent even when the stream is still waiting for a view.
        listeners.forEach { it.onStreamStarted() }
    }

    override fun setStreamUrl(url: String) {
        streamUrl = url
    }

    override fun getStreamUrl(): String = streamUrl

    override fun getCurrentPosition(): Long = player.getPosition()

    override fun getPosition(): Long = player.getPosition()

    override fun isLive(): Boolean = source?.isLive ?: false

    override fun getDuration(): Long = player.getDuration()

    override fun getTrackList(trackType: Int): List<MediaTrack> = player.getTracks(trackType)

    /** Plays the stream loaded last again from [position]. */
    override fun startStream(streamUrl: String?, position: Long, programInfo: ProgramBaseInfo) {
        // The streamUrl and programInfo arguments are not used: the last source plays again with
        // its own live flag and autoplay on. If nothing has been loaded, this does nothing.
        source?.let { load(it, it.isLive, true, position, null) }
    }

    override fun selectTrack(trackType: Int, trackId: Int): Boolean = player.setSelectedTrack(trackType, trackId)

    /** The stream's properties reach [callback] when the player asks to retry with them. */
    override fun setPlayerCallback(callback: StreamPropertiesListener?) {
        (player as? StreamPlayer)?.setStreamRetryListener(callback?.let {
            object : StreamRetryListener {
                override fun onRetry(properties: com.lanvonex.playbacksdk.media.StreamProperties?) {
                    // Null properties are dropped without calling back.
                    properties?.let(it::onStreamProperties)
                }
            }
        })
    }

    override fun isBuffering(): Boolean = player.isLoading()

    /**
     * Buffering, idle or ended states count as not ready.
     */
    override fun isReady(): Boolean = isPlaying() || isPaused()

    override fun seekTo(position: Long) = player.seekTo(position)

    override fun isEnded(): Boolean = ended

    override fun getBufferedPosition(): Long = player.getBufferedPosition()

    /** The player's state changes reach [playerListener]. */
    override fun addListener(playerListener: PlayerListener) {
        // A new wrapper is built on every call, but it is registered only if the listener is new.
        val stateListener = object : PlayerStateListener {
            override fun onPlayerPrepared() = playerListener.onPlayerReady()
            override fun onPlayerIdle(reason: Int) = playerListener.onIdle(reason)
            override fun onPlayerBuffering() = playerListener.onBuffering()
            override fun onPlayerIsPlaying() = playerListener.onPlaying()
            override fun onPlayerPaused() = playerListener.onPaused()
            override fun onPlayerFinished() = playerListener.onFinished()
            override fun onPlayerStopped() = playerListener.onStopped()
            override fun onPlayerError() = playerListener.onError()
        }
        // putIfAbsent returns null only for a new key, so adding the same listener twice registers
        // it once.
        if (playerListeners.putIfAbsent(playerListener, stateListener) == null) {
            (player as? StreamPlayer)?.addPlayerStateListener(stateListener)
        }
    }

    override fun removeListener(playerListener: PlayerListener?) {
        // A null or unknown listener changes nothing; otherwise its stored wrapper comes off the
        // player.
        playerListener?.let { playerListeners.remove(it) }?.let { (player as? StreamPlayer)?.removePlayerStateListener(it) }
    }

    override fun pause() = player.pause()

    override fun play() = player.play()

    override fun isPaused(): Boolean = player.isPaused()

    override fun isRemote(): Boolean = false

    override fun isLoading(): Boolean = player.isLoading()

    override fun isPlaying(): Boolean = player.isPlaying()

    fun isPlayWhenReady(): Boolean = player.isPlayWhenReady()

    override fun isCasting(): Boolean = false

    override fun isRestricted(): Boolean = false

    override fun addStreamingListener(listener: StreamingListener) {
        listeners.add(listener)
    }

    override fun removeStreamingListener(listener: StreamingListener) {
        listeners.remove(listener)
    }

    /** The local player picks its quality itself (adaptive streams): no level is fixed. */
    override fun getQuality(): Int = -1

    override fun reset() = stop()

    override fun stop() {
        // Cleared first, so a view attached after stop cannot start the stopped stream.
        pending = null
        player.stop()
        listeners.forEach { it.onStreamStopped() }
    }

    /**
     * Pauses only; the source and any pending start are kept.
     */
    override fun suspend() = player.pause()

    override fun getToken(): String? = token

    override fun setToken(token: String?) {
        this.token = token
    }

    fun setVolume(volume: Float) = player.setVolume(volume)

    /** Renders into [view] from now on. */
    fun attachVideoView(view: PlayerVideoView) {
        videoView = view
        (player as? StreamPlayer)?.setVideoRenderer(view)
        // A stream loaded before any view existed starts here.
        startPending()
    }

    private fun startPending() {
        val start = pending ?: return
        // Cleared before running, so each load starts at most once, even if the start leads to
        // another attach.
        pending = null
        start()
    }

    /** The view to render into; null lets go of it. */
    fun setVideoView(view: PlayerVideoView?) {
        // Null only forgets the view: the player's renderer is left as it was, and a pending start
        // waits for the next view.
        if (view == null) videoView = null else attachVideoView(view)
    }

    /** Back on screen: render into the view again. */
    fun onResume() {
        // With no view, nothing happens.
        videoView?.let { (player as? StreamPlayer)?.setVideoRenderer(it) }
    }

    /** Loads the stream again (after the network came back). */
    fun retry(force: Boolean) = player.reload(force)
}
