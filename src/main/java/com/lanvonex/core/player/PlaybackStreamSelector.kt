/*
 * Builds StreamProperties (quality, DRM stream type, EAC3 flag, cast type) from fresh device
 * capabilities on each call. For one provider id on bigscreen devices, it also works out whether a
 * step-down stream exists in a fixed ladder. Both lower-stream methods take the properties and
 * provider id from a StreamPlayable or SubtitledPlayable, find the current type and quality in
 * streamConfigs and look at the entry one index below. Any other source, device or provider gives
 * NOT_APPLICABLE or null.
 */
package com.lanvonex.core.player

import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.playbacksdk.device.PlaybackCapabilitiesManager
import com.lanvonex.playbacksdk.media.StreamProperties
import capabilities.HdcpLevel
import capabilities.Quality
import com.lanvonex.core.model.StreamType
import playables.StreamPlayable
import playables.SubtitledPlayable
import tuple.ChannelProgramPair

class PlaybackStreamSelector(
    private val deviceIdentifier: DeviceIdentifier,
    private val playbackCapabilitiesManager: PlaybackCapabilitiesManager
) {
    /**
     * NOT_APPLICABLE means the ladder was not consulted; LOWER_STREAM_NOT_AVAILABLE means it was
     * consulted and no lower entry exists.
     */
    enum class LowerStreamAvailability {
        LOWER_STREAM_AVAILABLE,
        LOWER_STREAM_NOT_AVAILABLE,
        NOT_APPLICABLE
    }

    /**
     * Evaluated once, as the device type is read only on first use.
     */
    private val isBigscreen: Boolean by lazy {
        deviceIdentifier.type == DeviceIdentifier.Type.ANDROID_BIGSCREEN
    }

    /**
     * A cast stream type is set only when drm is true, and never for the special provider.
     */
    fun createStreamProperties(
        provider: String? = null,
        widevine: Boolean = false,
        drm: Boolean = false,
        forceFhd: Boolean = false
    ): StreamProperties {
        val caps = playbackCapabilitiesManager.createCapabilities()
        val cast = if (drm) {
            if (widevine) StreamType.DASH_WIDEVINE else StreamType.DASH
        } else null

        // This provider defaults to SD Widevine; on bigscreen, HDCP 2.1 gives FHD, while levels
        // not listed keep SD.
        if (provider == "rakuten_tv") {
            var streamType = StreamType.DASH_WIDEVINE
            var quality = Quality.SD
            if (deviceIdentifier.type == DeviceIdentifier.Type.ANDROID_BIGSCREEN) {
                when (caps.hdcpLevel) {
                    HdcpLevel.HDCP_V2_3,
                    HdcpLevel.HDCP_V2_2,
                    HdcpLevel.HDCP_NO_DIGITAL_OUTPUT -> quality = caps.quality
                    // HDCP 2.1 caps quality at FHD even if the capabilities report UHD.
                    HdcpLevel.HDCP_V2_1 -> quality = Quality.FHD

                    else -> Unit
                }
                // PlayReady is chosen only for FHD or UHD, and only when the device lists it.
                if (quality == Quality.UHD || quality == Quality.FHD) {
                    if (caps.streamTypes.contains(StreamType.DASH_PLAYREADY)) {
                        streamType = StreamType.DASH_PLAYREADY
                    }
                }
            }
            // forceFhd overrides both values, dropping PlayReady even when it was selected.
            if (forceFhd) {
                quality = Quality.FHD
                streamType = if (widevine) StreamType.DASH_WIDEVINE else StreamType.DASH
            }
            return StreamProperties(quality, streamType, caps.supportsEac3, castStreamType = null)
        }

        // Other providers take the device quality directly, with the stream type chosen by the
        // widevine flag alone.
        val streamType = if (widevine) StreamType.DASH_WIDEVINE else StreamType.DASH
        return StreamProperties(
            quality = caps.quality,
            streamType = streamType,
            eac3Enabled = caps.supportsEac3,
            castStreamType = cast
        )
    }

    /**
     * Returns the ladder entry one below the current one and keeps its eac3Enabled, e.g. PlayReady
     * FHD gives Widevine FHD.
     */
    fun getLowerStreamProperties(i: AbstractPlaybackSource?): StreamProperties? {
        if (getLowerStreamAvailability(i) != LowerStreamAvailability.LOWER_STREAM_AVAILABLE) return null

        val (streamProperties, providerIdentifier) = extractStreamInfo(i)

        return if (streamProperties != null && isAndroidBigscreen() && providerIdentifier == "rakuten_tv") {
            findLowerStream(streamConfigs, streamProperties)
        } else {
            null
        }
    }

    fun getLowerStreamAvailability(i: AbstractPlaybackSource?): LowerStreamAvailability {
        val (streamProperties, providerIdentifier) = extractStreamInfo(i)

        return if (streamProperties != null && isAndroidBigscreen() && providerIdentifier == "rakuten_tv") {
            checkLowerStreamAvailability(streamConfigs, streamProperties)
        } else {
            LowerStreamAvailability.NOT_APPLICABLE
        }
    }

    private fun extractStreamInfo(i: AbstractPlaybackSource?): ChannelProgramPair<StreamProperties?, String?> {
        return when (i) {
            is StreamPlayable -> ChannelProgramPair(i.streamProperties, i.providerId)
            is SubtitledPlayable -> ChannelProgramPair(i.streamProperties, i.providerId)
            else -> ChannelProgramPair(null, null)
        }
    }

    private fun isAndroidBigscreen(): Boolean {
        return isBigscreen
    }

    /**
     * A current config not found in the ladder yields null.
     */
    private fun findLowerStream(
        configs: List<StreamConfig>,
        streamProperties: StreamProperties
    ): StreamProperties? {
        val matchingIndex = configs.indexOfFirst {
            it.streamType == streamProperties.streamType && it.quality == streamProperties.quality
        }

        if (matchingIndex != -1) {
            val lowerConfig = streamConfigs.getOrNull(matchingIndex - 1)
            return lowerConfig?.let { StreamProperties(it.quality, it.streamType, streamProperties.eac3Enabled) }
        }

        return null
    }

    private fun checkLowerStreamAvailability(
        configs: List<StreamConfig>,
        streamProperties: StreamProperties
    ): LowerStreamAvailability {
        // Only the first match counts: Widevine SD at index 0 gives NOT_AVAILABLE, PlayReady UHD
        // gives AVAILABLE, and DASH FHD, which is absent, gives NOT_AVAILABLE.
        for ((index, config) in configs.withIndex()) {
            if (config.streamType == streamProperties.streamType &&
                config.quality == streamProperties.quality) {

                if (index > 0) {
                    return LowerStreamAvailability.LOWER_STREAM_AVAILABLE
                } else {
                    break
                }
            }
        }

        return LowerStreamAvailability.LOWER_STREAM_NOT_AVAILABLE
    }

    private data class StreamConfig(val streamType: StreamType, val quality: Quality)

    // Ordered from the lowest to the highest configuration.
    private val streamConfigs = listOf(
        StreamConfig(StreamType.DASH_WIDEVINE, Quality.SD),
        StreamConfig(StreamType.DASH_WIDEVINE, Quality.FHD),
        StreamConfig(StreamType.DASH_PLAYREADY, Quality.FHD),
        StreamConfig(StreamType.DASH_PLAYREADY, Quality.UHD)
    )
}
