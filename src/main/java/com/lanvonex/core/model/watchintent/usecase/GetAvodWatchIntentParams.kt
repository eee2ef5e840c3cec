package com.lanvonex.core.model.watchintent.usecase

/**
 * Which ad-funded video to watch (its token), from where (ms after the padding, -1 from its start),
 * whether at once, and whether a Cast Connect receiver asks for it.
 */
class GetAvodWatchIntentParams(
    val token: String,
    val startPositionAfterPadding: Long = -1L,
    val playWhenReady: Boolean = true,
    val isCastConnect: Boolean = false
)
