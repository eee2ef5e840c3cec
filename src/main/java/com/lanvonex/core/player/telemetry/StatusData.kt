package com.lanvonex.core.player.telemetry

/**
 * The player's state at an event: playback, the video view's and the screen's sizes, the buffer.
 */
internal data class StatusData(
    val playback: PlaybackInfo,
    val videoSize: ScreenSize?,
    val screenSize: ScreenSize?,
    val bufferConfig: BufferConfig
)

internal data class ScreenSize(val width: Int, val height: Int)
