/*
 * Creates an ExoPlayer load control with equal minimum and maximum buffer durations, and 1.6 s of
 * media needed to start or to resume playback.
 */
package com.lanvonex.core.player.buffer

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

class BufferLoadControl {

    companion object {

        val MIN_BUFFER_MS = 1_600

        val MAX_BUFFER_MS = 1_600

        fun createLoadControl(bufferMs: Int): LoadControl {
            // Clamped to 8–50 s, so 1_600 becomes 8_000 and 60_000 becomes 50_000.
            val bufferValue = bufferMs.coerceIn(8_000, 50_000)
            return DefaultLoadControl.Builder()
                .setBufferDurationsMs(bufferValue, bufferValue, MIN_BUFFER_MS, MAX_BUFFER_MS)
                .build()
        }
    }
}
