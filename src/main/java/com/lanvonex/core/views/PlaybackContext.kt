package com.lanvonex.core.views

import com.lanvonex.core.views.gt12.FastForwardState

/**
 * The ad state of a replay or recording the player keeps beside it (gt12 content): whether fast
 * forward is allowed now, whether it plays and an ad break plays, its stream address, the pause
 * ad and whether its ads may be skipped.
 */
data class PlaybackContext(
    val isLive: Boolean = false,
    val isFastForwardEnabled: FastForwardState = FastForwardState.Enabled,
    val isPlaying: Boolean = false,
    val isAdBreakPlaying: Boolean = false,
    val streamUrl: String? = null,
    val pauseAd: StreamSource = StreamSource(0, ""),
    val isSkippable: Boolean = false,
    val streamSource: StreamSource? = null
)
