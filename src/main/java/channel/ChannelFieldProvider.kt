package channel

import capabilities.Quality

/**
 * Answers questions about channels, up to the quality that the field source allows.
 */
class ChannelFieldProvider(private val fieldSource: ChannelFieldSource) {
    /**
     * A channel is supported when it is offered in at least one quality up to the allowed one.
     */
    fun isSupported(qualities: List<Quality>?): Boolean =
        qualities.orEmpty().any { it <= fieldSource.maxQuality() }
}
