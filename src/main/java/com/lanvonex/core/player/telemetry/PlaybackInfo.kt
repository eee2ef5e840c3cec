/*
 * Holds one reading of playback state, content type, buffer, bitrate and media time.
 */
package com.lanvonex.core.player.telemetry

internal data class PlaybackInfo(
    val playbackState: String,
    val contentType: String,
    val playerBuffer: Int,
    val currentBitrate: Int,
    val mediaTime: Long
)
