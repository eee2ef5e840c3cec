/*
 * Assembles DevicePlaybackCapabilities from several device probes. UHD HEVC support and the
 * leanback feature are read once, at construction. The DRM query runs on a background coroutine
 * started in init, so createCapabilities sees only the DRM infos stored so far. Calling it before
 * that query finishes gives no DRM stream types and empty security levels.
 */
package com.lanvonex.playbacksdk.device

import android.content.Context
import capabilities.DevicePlaybackCapabilities
import capabilities.HdcpLevel
import capabilities.Quality
import com.lanvonex.core.model.StreamType
import com.google.android.exoplayer2.C
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Creates device playback capabilities with caching of static capabilities
 * 1) Starts background operation to get DRM infos
 * 2) Creates instances of [DevicePlaybackCapabilities]
 */
class PlaybackCapabilitiesManager internal constructor(
    private val drmCapabilities: DrmCapabilities,
    private val dolbyCapabilities: DolbyCapabilities,
    uhdCapabilities: UhdCapabilities,
    deviceInformation: DeviceInformation
) {

    private val scope = CoroutineScope(Dispatchers.Default)

    private val uhdSupported = uhdCapabilities.supportsUhdHevc()
    private val leanbackDevice = deviceInformation.hasLeanbackFeature()

    init {
        // The query is not awaited, so the constructor returns without waiting on the native DRM
        // calls.
        scope.launch {
            drmCapabilities.queryDrmInfos()
        }
    }

    constructor(context: Context) : this(
        DrmCapabilities(),
        DolbyCapabilities(context),
        UhdCapabilities(),
        DeviceInformation(context)
    )
    fun createCapabilities(): DevicePlaybackCapabilities {
        val secureDrm = drmCapabilities.hasSecureDrm()
        val widevineInfo = drmCapabilities.getWidevineInfo()
        val hdcpLevel = widevineInfo?.connectedHdcpLevel ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
        // Non-leanback devices always get SD. Leanback devices get UHD only when some DRM level
        // contains "1" or "3000" and an HEVC codec reaches width 3840 at height 2160, otherwise
        // FHD. For example, a leanback device with only Widevine level "L3" gets FHD.
        val quality = if (leanbackDevice) if (secureDrm && uhdSupported) {
            Quality.UHD
        } else {
            Quality.FHD
        } else {
            Quality.SD
        }
        // Plain DASH is always offered, and each DRM variant is added only if info for that scheme
        // was stored.
        val streamTypes = mutableSetOf(StreamType.DASH)
            .apply {
                if (drmCapabilities.getPlayReadyInfo() != null) add(StreamType.DASH_PLAYREADY) }
            .apply { if (drmCapabilities.getWidevineInfo() != null) add(StreamType.DASH_WIDEVINE) }

        // A scheme that is unsupported or not yet queried maps to an empty string rather than
        // being left out.
        val drmSecurityLevels = mapOf(
            C.WIDEVINE_UUID to (drmCapabilities.getWidevineInfo()?.securityLevel ?: ""),
            C.PLAYREADY_UUID to (drmCapabilities.getPlayReadyInfo()?.securityLevel ?: "")
        )

        val eac3 = dolbyCapabilities.isDolbyAudioSupported()
        return DevicePlaybackCapabilities(
            quality = quality,
            streamTypes = streamTypes,
            ttmlRepresentation = "ttml",
            drmSecurityLevels = drmSecurityLevels,
            hdcpLevel = hdcpLevel,
            supportsEac3 = eac3,
            castStreamType = StreamType.DASH_WIDEVINE,
            castDrmLevel = "L3",
            castHdcpLevel = HdcpLevel.HDCP_V2_2
        )
    }
}
