package com.lanvonex.playbacksdk.device

import android.media.MediaDrm
import capabilities.HdcpLevel
import com.google.android.exoplayer2.C
import com.lanvonex.core.player.telemetry.getDescription
import com.lanvonex.core.player.telemetry.getHdcpLevel
import com.lanvonex.core.player.telemetry.getSecurityLevel
import com.lanvonex.core.player.telemetry.readMaxHdcpLevel
import com.lanvonex.core.player.telemetry.getVersion
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Provides information about DRM capabilities of the device
 * Should be only used on non UI thread, as this requires heavy native calls
 */
class DrmCapabilities {

    // map of all supported DRM infos
    private var drmInfos: MutableMap<UUID, DrmInfo> = ConcurrentHashMap()

    /**
     * Get playready info
     * @return playready info or null if not supported
     */
    fun getPlayReadyInfo(): DrmInfo? = drmInfos[C.PLAYREADY_UUID]

    /**
     * Get widevine info
     * @return widevine info or null if not supported
     */
    fun getWidevineInfo(): DrmInfo? = drmInfos[C.WIDEVINE_UUID]

    /**
     * Checks if any of the drm supported by device has L1 or L3000 security level;
     * If so returns true otherwise false.
     */
    fun hasSecureDrm(): Boolean = drmInfos.entries.any { it.value.isSecureLevel() }


    /**
     * Reads HDCP levels once from Widevine and attaches the same levels to every DRM entry. Any
     * failure for one scheme removes only that scheme's entry, so a rerun can drop an entry
     * recorded earlier.
     */
    fun queryDrmInfos() {
        var connectedHdcpLevel = HdcpLevel.HDCP_LEVEL_UNKNOWN
        // If Widevine cannot be opened or the max level read fails, both HDCP levels stay
        // HDCP_LEVEL_UNKNOWN.
        val maxHdcpLevelSupported = try {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            val maxLevel = mediaDrm.readMaxHdcpLevel()
            // A failure reading the connected level is caught separately, so the max level is
            // still kept.
            connectedHdcpLevel = try {
                mediaDrm.getHdcpLevel()
            } catch (e: Exception) {
                HdcpLevel.HDCP_LEVEL_UNKNOWN
            }
            maxLevel
        } catch (e: Exception) {
            HdcpLevel.HDCP_LEVEL_UNKNOWN
        }
        // types of DRM that we are interested in
        mapOf(
            C.WIDEVINE_UUID to "Widevine",
            C.PLAYREADY_UUID to "Playready"
        ).forEach { (uuid, name) ->
            try {
                if (MediaDrm.isCryptoSchemeSupported(uuid)) {
                    val mediaDrm = MediaDrm(uuid)
                    val drmInfo = DrmInfo(
                        uuid = uuid,
                        description = mediaDrm.getDescription().takeUnless { it.isNullOrEmpty() } ?: name,
                        securityLevel = mediaDrm.getSecurityLevel(),
                        maxHdcpLevelSupported = maxHdcpLevelSupported,
                        version = mediaDrm.getVersion(),
                        connectedHdcpLevel = connectedHdcpLevel
                    )
                    drmInfos[uuid] = drmInfo
                }
            } catch (e: Exception) {
                drmInfos.remove(uuid)
            }
        }
    }
}
