package com.lanvonex.core.model

/**
 * One stream address the backend offers for a watch request, ordered by its bit rate.
 */
data class WatchUrl(val url: String, val maxBitrate: Long = 0) : Comparable<WatchUrl> {
    override fun compareTo(other: WatchUrl): Int = maxBitrate.compareTo(other.maxBitrate)
}
