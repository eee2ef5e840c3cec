/*
 * One session's rebuffer count and live start and end positions; null means not recorded.
 */
package com.lanvonex.core.player.buffer

data class PlaybackData(
    val bufferingEvents: Int = 0,
    val startupPosition: Long? = null,
    val endPosition: Long? = null
)
