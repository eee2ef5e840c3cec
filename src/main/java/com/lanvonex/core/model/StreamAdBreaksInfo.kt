package com.lanvonex.core.model

/**
 * One ad break of a stream: its start and end and, when set, the end of the promo that follows it,
 * in stream milliseconds, and whether it has been played.
 */
data class StreamAdBreaksInfo(
    val adBreakStart: Long? = null,
    val adBreakEnd: Long? = null,
    val promoEnd: Long? = null,
    val isPlayed: Boolean = false
)
