package com.lanvonex.core.service.response

/**
 * A subtitle file the backend offers with a stream: where it is, its format ("vtt", "ttml", ...),
 * its language and whether it is forced.
 */
data class Subtitle(
    val url: String,
    val format: String,
    val language: String?,
    val forced: Boolean = false
)
