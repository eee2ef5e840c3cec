/*
 * Holds one receiver message; every field has a default, so a message that lacks a field yields
 * null, an empty list, zero or false for it.
 */
package com.lanvonex.mobile.models.cast

/**
 * A message of the receiver on the app's namespace: its type, the ad cue points (ms), the device's
 * volume and whether the device refused to start playing by itself.
 */
class ChromecastResponse(
    val type: String? = null,
    val adCuePoints: List<Long> = emptyList(),
    val volumeInfo: VolumeInfo? = null,
    val isAutoplayForbidden: Boolean = false
) {
    class VolumeInfo(val deviceVolume: Double = 0.0, val isMuted: Boolean = false)
}
