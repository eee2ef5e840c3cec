package app.player

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.StreamPlayer
import com.lanvonex.core.player.StreamPropertiesListener
import playback.PlayerStateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Playback on this device: the graph's ExoPlayer-backed player, as the stream session the player
 * view switches between (this one or the cast device's), with the video view it renders into; and as
 * the player controls of that playback (its tracks, positions and states), which it hands to its
 * listeners when a stream loads.
 */
class LocalStreamingSession(private val playerProvider: () -> LanvonexPlayerControl) : StreamingSession, PlayerControls {
    private val player: LanvonexPlayerControl get() = playerProvider()
    private val listeners = CopyOnWriteArraySet<StreamingListener>()
    private var videoView: PlayerVideoView? = null
    private var streamUrl = ""
    private var token: String? = null
    private var source: AbstractPlaybackSource? = null
    private var playerCallback: StreamPropertiesListener? = null
    private val playerListeners = CopyOnWriteArraySet<PlayerListener>()
    private var ended = false

    /** The player's states, told to the listeners of these controls. */
    private val stateForwarder = object : PlayerStateListener {
        override fun onPlayerPrepared() = tell(false) { it.onPlayerReady() }
        override fun onPlayerIdle(reason: Int) = tell(false) { it.onIdle(reason) }
        override fun onPlayerBuffering() = tell(false) { it.onBuffering() }
        override fun onPlayerIsPlaying() = tell(false) { it.onPlaying() }
        override fun onPlayerPaused() = tell(false) { it.onPaused() }
        override fun onPlayerFinished() = tell(true) { it.onFinished() }
        override fun onPlayerStopped() = tell(false) { it.onStopped() }
        override fun onPlayerError() = tell(false) { it.onError() }
    }

    private fun tell(ended: Boolean, event: (PlayerListener) -> Unit) {
        this.ended = ended
        playerListeners.forEach(event)
    }

    override val type: StreamingSession.StreamType = StreamingSession.StreamType.LOCAL

    /** Starts the stream of [streamProvider] at [startPosition] (-1: the stream's own start). */
    override fun load(streamProvider: AbstractPlaybackSource, live: Boolean, autoplay: Boolean, startPosition: Long, card: String?) {
        streamUrl = streamProvider.streamUrl
        source = streamProvider
        listeners.forEach { it.onStreamTypeChanged(this) }
        (player as? StreamPlayer)?.startStream(streamProvider, live, autoplay, startPosition, null)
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
        source?.let { load(it, it.isLive, true, position, null) }
    }

    override fun selectTrack(trackType: Int, trackId: Int): Boolean = player.setSelectedTrack(trackType, trackId)

    override fun setPlayerCallback(callback: StreamPropertiesListener?) {
        playerCallback = callback
    }

    override fun isBuffering(): Boolean = player.isLoading()

    override fun isReady(): Boolean = isPlaying() || isPaused()

    override fun seekTo(position: Long) = player.seekTo(position)

    override fun isEnded(): Boolean = ended

    override fun getBufferedPosition(): Long = player.getBufferedPosition()

    override fun addListener(playerListener: PlayerListener) {
        (player as? StreamPlayer)?.addPlayerStateListener(stateForwarder)
        playerListeners.add(playerListener)
    }

    override fun removeListener(playerListener: PlayerListener?) {
        playerListeners.remove(playerListener)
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
        player.stop()
        listeners.forEach { it.onStreamStopped() }
    }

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
    }

    /** The view to render into; null lets go of it. */
    fun setVideoView(view: PlayerVideoView?) {
        if (view == null) videoView = null else attachVideoView(view)
    }

    /** Back on screen: render into the view again. */
    fun onResume() {
        videoView?.let { (player as? StreamPlayer)?.setVideoRenderer(it) }
    }

    /** Loads the stream again (after the network came back). */
    fun retry(force: Boolean) = player.reload(force)
}
