/*
 * Classifies the content the player buffers.
 */
package com.lanvonex.core.player.buffer

/**
 * What is being buffered: a live stream, a local file, or anything else.
 */
enum class BufferedContentType {
    LIVE, LOCAL, OTHER
}
