/*
 * Declares the controls of a player: state queries, position, duration and buffered position,
 * listing and selecting tracks by type, starting a stream at a position, seeking, play, pause and
 * stop, and listener registration.
 */
package app.player

import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.StreamPropertiesListener

interface PlayerControls {
    fun isPlaying(): Boolean

    fun isLive(): Boolean

    fun getPosition(): Long

    fun getDuration(): Long

    fun getTrackList(trackType: Int): List<MediaTrack>

    /**
     * The stream URL may be null; position is where playback starts.
     */
    fun startStream(streamUrl: String?,
                    position: Long,
                    programInfo: ProgramBaseInfo)

    fun selectTrack(trackType: Int, trackId: Int): Boolean

    fun setPlayerCallback(callback: StreamPropertiesListener?)

    fun isBuffering(): Boolean

    fun isReady(): Boolean

    fun seekTo(position: Long)

    fun isEnded(): Boolean

    fun getBufferedPosition(): Long

    fun addListener(playerListener: PlayerListener)

    /**
     * Unlike addListener, this accepts a null listener.
     */
    fun removeListener(playerListener: PlayerListener?)

    fun stop()

    fun pause()

    fun play()

    fun isPaused(): Boolean

    /** The player plays on another device (a Cast receiver). */
    fun isRemote(): Boolean
}
