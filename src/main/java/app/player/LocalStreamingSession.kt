package app.player

import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.player.StreamPlayer
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Playback on this device: the graph's ExoPlayer-backed player, as the stream session the player
 * view switches between (this one or the cast device's), with the video view it renders into.
 */
class LocalStreamingSession(private val playerProvider: () -> LanvonexPlayerControl) : StreamingSession {
    private val player: LanvonexPlayerControl get() = playerProvider()
    private val listeners = CopyOnWriteArraySet<StreamingListener>()
    private var videoView: PlayerVideoView? = null
    private var streamUrl = ""
    private var token: String? = null

    override val type: StreamingSession.StreamType = StreamingSession.StreamType.LOCAL

    /** Starts the stream of [streamProvider] at [startPosition] (-1: the stream's own start). */
    override fun load(streamProvider: AbstractPlaybackSource, live: Boolean, autoplay: Boolean, startPosition: Long, card: String?) {
        streamUrl = streamProvider.streamUrl
        (player as? StreamPlayer)?.startStream(streamProvider, live, autoplay, startPosition, null)
        listeners.forEach { it.onStreamStarted() }
    }

    override fun setStreamUrl(url: String) {
        streamUrl = url
    }

    override fun getStreamUrl(): String = streamUrl

    override fun getCurrentPosition(): Long = player.getPosition()

    fun getPosition(): Long = player.getPosition()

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
