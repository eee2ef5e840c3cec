/*
 * Bundles everything the replay and recording controls need into one value. The three skip getters
 * read through to the gt12 state on every access, so they always match it and never need setting
 * on their own.
 */
package com.lanvonex.core.views

import com.lanvonex.core.views.gt12.Gt12PlayerState

/**
 * What the player's controls show of a replay or recording: whether it is tracked, its gt12 ad
 * state (how far forward skipping is allowed, the skip-ads button), whether it was live and its
 * stream source.
 */
data class PlayerViewState(
    val isTrackingEnabled: Boolean,
    val gt12PlayerState: Gt12PlayerState,
    val previousStateLive: Boolean,
    val streamSource: StreamSource,
    val stopCastingWhenStopped: Boolean
) {
    val skipMode get() = gt12PlayerState.skipMode
    val isSkipAdsType get() = gt12PlayerState.isSkipAdsType
    val showSkipAdsButton get() = gt12PlayerState.showSkipAdsButton
}
