/*
 * ChannelFieldProvider compares channel qualities against the quality this returns.
 */
package channel

import capabilities.Quality

/**
 * Where the channel rules take the highest picture quality that channels may be played in.
 */
interface ChannelFieldSource {
    fun maxQuality(): Quality
}
