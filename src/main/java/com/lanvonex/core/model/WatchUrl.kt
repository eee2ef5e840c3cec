/*
 * A stream address with its bitrate and an optional license URL, comparable by bitrate.
 */
package com.lanvonex.core.model

/**
 * One stream address the backend offers for a watch request, ordered by its bit rate; a DRM stream
 * comes with the address its licenses are requested from.
 */
data class WatchUrl(val url: String, val maxBitrate: Long = 0, val licenseUrl: String? = null) : Comparable<WatchUrl> {
    /**
     * Sorting in ascending order puts the lowest maxBitrate first, and equal bitrates compare as
     * 0.
     */
    override fun compareTo(other: WatchUrl): Int = maxBitrate.compareTo(other.maxBitrate)
}
