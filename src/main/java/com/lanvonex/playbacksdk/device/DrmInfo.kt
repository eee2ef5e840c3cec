package com.lanvonex.playbacksdk.device

import capabilities.HdcpLevel
import java.util.UUID

/**
 * DRM information for device
 */
class DrmInfo(
    private val uuid: UUID,
    private val description: String,
    val securityLevel: String,
    private val maxHdcpLevelSupported: HdcpLevel,
    private val version: String,
    val connectedHdcpLevel: HdcpLevel
) {

    /**
     * Specifies whether supports HW secured decoding and rendering
     */
    fun isSecureLevel(): Boolean = securityLevel.contains("1") || securityLevel.contains("3000")

}
