package channel

import capabilities.Quality
import channels.Channel2

/**
 * Answers questions about channels, up to the quality that the field source allows.
 */
class ChannelFieldProvider(private val fieldSource: ChannelFieldSource) {
    /**
     * A channel is supported when it is offered in at least one quality up to the allowed one.
     */
    fun isSupported(qualities: List<Quality>?): Boolean =
        qualities.orEmpty().any { it <= fieldSource.maxQuality() }

    /** A channel plays while connected, in a quality up to the allowed one. */
    fun canPlay(channel: Channel2, isConnected: Boolean): Boolean =
        isConnected && isSupported(channel.channel.qualityList)

    /**
     * Whether a recording of the channel runs now; the app keeps no recording's channel or times
     * (a recording is known by its id only), so none is known to run.
     */
    fun isRecordingInProgress(channel: Channel2): Boolean = false

    /** Playing the channel in SD is worth a warning when it is offered in a better quality. */
    fun isSdQualityWarningNeeded(channel: Channel2): Boolean =
        channel.channel.qualityList.orEmpty().any { it > Quality.SD }

    /** The channel's line in the list: its title. */
    fun getDescription(channel: Channel2): String = channel.channel.title.orEmpty()

    /** No recording can be made of a channel offline or not offered in an allowed quality. */
    fun isRecordingHidden(channel: Channel2, isConnected: Boolean): Boolean =
        !isConnected || !isSupported(channel.channel.qualityList)

    /** The playlist marks no channel as locked for minors, so none is. */
    fun isParentalLocked(channel: Channel2): Boolean = false

    /** The playlist names no channel without replay: whether a replay runs is the session's. */
    fun isReplayEnabled(channel: Channel2): Boolean = true
}
