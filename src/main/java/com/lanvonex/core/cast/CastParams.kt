package com.lanvonex.core.cast

import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * Holds information about player state to queue it to Cast.
 */
class CastParams(
    val playable: AbstractPlaybackSource,
    val startPositionMillis: Long,
    val autoplay: Boolean,
    val muted: Boolean
)
