/*
 * Wraps a backend Channel for the player and the channel screens, and adds a favourite flag that
 * ChannelsDataProvider sets.
 */
package channels

import com.lanvonex.core.model.Channel

/**
 * A channel of the playlist as the player and the channel screens hold it, around the backend's
 * channel.
 */
class Channel2(val channel: Channel) {
    /**
     * Never null, so callers can compare it directly.
     */
    val cid: String get() = channel.cid.orEmpty()

    /** The channel's number in the playlist, which is unique to it. */
    val id: Long get() = channel.number.toLong()

    /** Whether the channel is one of the user's favourites. */
    var isFavorite: Boolean = false

    /** Whether the channel's programmes may be restarted from their start. */
    fun isRestartAllowed(): Boolean = channel.isRestartAllowed

    companion object {
        /** The logo size the channel rows ask for. */
        const val LOGO_SIZE = "84x48"
    }

    /**
     * Wraps each Channel in a new Channel2, whose favourite flag starts false.
     */
    class ChannelSourceFactory {
        fun create(channel: Channel) = Channel2(channel)
    }
}
