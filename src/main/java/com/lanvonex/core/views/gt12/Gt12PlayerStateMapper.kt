/*
 * Maps a playable to the gt12 state of its controls. Only replay and recording players carry a
 * playback context. Any other playable, or one whose context is null, gets free skipping and no ad
 * hints.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.AbstractPlaybackSource
import playables.RecordingPlayer
import playables.ReplayPlayer

/**
 * The gt12 state of a playable from its ad state: skipping is free while fast forward is enabled,
 * allowed outside the ad breaks while the ads are skippable, else not allowed; the skip-ads button
 * shows while a skippable ad break plays. Playables without an ad state skip freely.
 */
object Gt12PlayerStateMapper {

    @JvmStatic
    fun map(playable: AbstractPlaybackSource): Gt12PlayerState {
        val context = when (playable) {
            is ReplayPlayer -> playable.playbackContext
            is RecordingPlayer -> playable.playbackContext
            else -> null
        } ?: return Gt12PlayerState(Gt12SkipMode.Allowed, isSkipAdsType = false, showSkipAdsButton = false)
        val fastForward = context.isFastForwardEnabled == FastForwardState.Enabled
        // Example: fast forward disabled with skippable ads gives AllowedWithoutAds with
        // isSkipAdsType true. Any state other than Enabled counts as disabled.
        val skipMode = when {
            fastForward -> Gt12SkipMode.Allowed
            context.isSkippable -> Gt12SkipMode.AllowedWithoutAds
            else -> Gt12SkipMode.NotAllowed
        }
        return Gt12PlayerState(
            skipMode = skipMode,
            isSkipAdsType = !fastForward,
            showSkipAdsButton = context.isAdBreakPlaying && context.isSkippable
        )
    }
}
