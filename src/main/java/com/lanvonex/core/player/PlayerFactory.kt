/*
 * Builds an ExoPlayer from a given track selector, load control and optional renderers factory,
 * after choosing the bandwidth meter from a boolean app resource.
 */
package com.lanvonex.core.player

import android.content.Context
import base.ResourceIdsAppBooleans
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class PlayerFactory(private val context: Context) {

    fun createPlayer(
        trackSelector: TrackSelector,
        loadControl: LoadControl,
        factory: RenderersFactory?
    ): ExoPlayer {
        // When this resource flag is true, the bandwidth meter starts with an initial bitrate
        // estimate of Long.MAX_VALUE. Track selection therefore begins as if bandwidth were
        // unlimited until real measurements arrive.
        val isMaxInReleaseModeEnabled = context.resources.getBoolean(ResourceIdsAppBooleans.useMaxInitialBitrate)
        val bandwidthMeterBuilder = DefaultBandwidthMeter.Builder(context)
        val defaultBandwidthMeter =
            if (isMaxInReleaseModeEnabled) bandwidthMeterBuilder.setInitialBitrateEstimate(
                Long.MAX_VALUE
            ).build() else bandwidthMeterBuilder.build()
        val builder = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(defaultBandwidthMeter)
        // A null factory leaves the builder's default renderers in place. RenderersFactoryProvider
        // returns null in every case except one.
        factory?.let { builder.setRenderersFactory(it) }
        return builder.build()
    }
}
