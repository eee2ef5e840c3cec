package com.lanvonex.core.model

/**
 * One advert entry of a stream: its type (preroll, midroll, ...), the VAST address the player and a
 * Cast receiver ask for it, and whether the channel plays its own ads in the stream.
 */
data class AdInfo(
    val videoAdType: String = "",
    val castVastUrl: String? = null,
    val vastUrl: String? = null,
    val hasChannelAd: Boolean = false,
    /** The longest an additional ad of this entry may play, in seconds. */
    val maxDurationInSeconds: Int? = null
)
