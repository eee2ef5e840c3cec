package app.player

import com.lanvonex.core.player.AbstractPlaybackSource

interface StreamingSession {

    /**
     * Null when no stream type has been set.
     */
    val type: StreamType?

    fun load(streamProvider: AbstractPlaybackSource,
             live: Boolean,
             autoplay: Boolean,
             startPosition: Long,
             card: String?)

    fun setStreamUrl(url: String)

    fun getStreamUrl(): String

    fun getCurrentPosition(): Long

    fun isLoading(): Boolean

    fun isCasting(): Boolean

    /** Whether the session's stream may not be changed (its audio language stays as it is). */
    fun isRestricted(): Boolean

    fun addStreamingListener(listener: StreamingListener)

    fun removeStreamingListener(listener: StreamingListener)

    fun getQuality(): Int

    fun reset()

    fun isPlaying(): Boolean

    fun stop()

    /** Holds playback where it is before another session takes over. */
    fun suspend()

    /** The stream token the session plays with; a session taking over keeps it. */
    fun getToken(): String?

    fun setToken(token: String?)

    /**
     * Playback runs either on this device or on a cast target.
     */
    enum class StreamType {
        LOCAL, CAST
    }
}
