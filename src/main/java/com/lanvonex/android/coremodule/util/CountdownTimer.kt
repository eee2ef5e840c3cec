/*
 * Wraps Android's CountDownTimer so that only one count runs at a time.
 */
package com.lanvonex.android.coremodule.util

import android.os.CountDownTimer

/**
 * Counts down on the main thread, telling its listener each interval and at the end; a new start
 * cancels the running count.
 */
open class CountdownTimer {
    interface Listener {
        fun onTick(remainingMillis: Long)

        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    fun start(millisInFuture: Long, intervalMillis: Long, listener: Listener) {
        // Cancelling first keeps the old listener from getting ticks, or a finish, after a
        // restart.
        cancel()
        timer = object : CountDownTimer(millisInFuture, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) = listener.onTick(millisUntilFinished)

            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun cancel() {
        // A cancelled count calls neither onTick nor onFinish again.
        timer?.cancel()
        timer = null
    }
}
