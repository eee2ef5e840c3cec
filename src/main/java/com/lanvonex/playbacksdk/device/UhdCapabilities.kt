/*
 * Detects 4K HEVC decoding by asking each codec that lists HEVC whether it supports a width of at
 * least 3840 at a height of 2160.
 */
package com.lanvonex.playbacksdk.device

import android.media.MediaCodecList
import android.media.MediaFormat

internal class UhdCapabilities {

    /**
     * Unlike the Dolby check, encoders are not filtered out here.
     */
    fun supportsUhdHevc(): Boolean = MediaCodecList(MediaCodecList.ALL_CODECS)
        .codecInfos.any {
            MediaFormat.MIMETYPE_VIDEO_HEVC in it.supportedTypes && run {
                val videoCapabilities = it.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC)
                    .videoCapabilities
                try {
                    videoCapabilities
                        .getSupportedWidthsFor(2160)
                        .upper >= 3840
                } catch (e: IllegalArgumentException) {
                    // thrown when a height of 2160 is not supported
                    false
                }
            }
        }
}
