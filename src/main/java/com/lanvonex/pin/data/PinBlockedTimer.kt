/*
 * Adds a stored total duration to CountdownTimer; updateDuration only records it and starts
 * nothing, and the total reads 0 until it is set.
 */
package com.lanvonex.pin.data

import com.lanvonex.android.coremodule.util.CountdownTimer

/**
 * Counts down the time the PIN input stays blocked; knows the block's whole duration.
 */
class PinBlockedTimer : CountdownTimer() {
    private var totalDurationMillis = 0L

    fun updateDuration(durationMillis: Long) {
        totalDurationMillis = durationMillis
    }

    fun totalDuration(): Long = totalDurationMillis
}
