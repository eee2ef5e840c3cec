package com.lanvonex.core.model

/**
 * One advert entry of a stream: its type (preroll, midroll, ...) and the VAST address a Cast
 * receiver asks for it.
 */
data class AdInfo(
    val videoAdType: String? = null,
    val castVastUrl: String? = null
)
