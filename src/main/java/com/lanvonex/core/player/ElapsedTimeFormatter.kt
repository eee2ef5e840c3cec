/*
 * Measures wall time since construction and formats millisecond durations as seconds with two
 * decimals, US digits and no grouping: 1234 ms gives "1.23", and C.TIME_UNSET gives "?".
 */
package com.lanvonex.core.player

import android.os.SystemClock

import com.google.android.exoplayer2.C

import java.text.NumberFormat
import java.util.Locale

class ElapsedTimeFormatter {
    private val startRealtime = SystemClock.elapsedRealtime()

    fun elapsed(): String = formatTime(SystemClock.elapsedRealtime() - startRealtime)

    fun formatTime(timeMs: Long): String =
        if (timeMs == C.TIME_UNSET) "?" else formatter.format((timeMs / 1000f).toDouble())

    companion object {
        private val formatter = NumberFormat.getInstance(Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            isGroupingUsed = false
        }
    }
}
