package channel

import capabilities.Quality

/**
 * Answers questions about channels for this device, which plays up to the given quality.
 */
class ChannelFieldProvider(private val maxQuality: Quality) {
    /**
     * A channel is supported when the device plays at least one of its qualities.
     */
    fun isSupported(qualities: List<Quality>?): Boolean = qualities.orEmpty().any { it <= maxQuality }
}
