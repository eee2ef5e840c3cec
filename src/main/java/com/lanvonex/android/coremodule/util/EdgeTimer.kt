/*
 * Keeps at most one pending Runnable on a Handler for the main thread. Every overload leads into
 * start, which cancels the old task before it posts the new one.
 */
package com.lanvonex.android.coremodule.util

import android.os.Handler
import android.os.Looper
import org.joda.time.Duration

/**
 * Runs one action at a time on the main thread, after a delay and optionally again every period;
 * starting it again replaces whatever was pending.
 */
class EdgeTimer {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The task that is queued now. cancel removes it from the handler.
     */
    private var pending: Runnable? = null

    fun schedule(delayMillis: Long, action: () -> Unit) = start(delayMillis, 0, action)

    fun startTimer(delayMillis: Long, action: () -> Unit) = start(delayMillis, 0, action)

    fun start(delay: Duration, action: () -> Unit) = start(delay.millis, 0, action)

    fun postDelayed(delayMillis: Long, action: Runnable) = start(delayMillis, 0) { action.run() }

    /**
     * With a period above zero the action runs again every period until the timer is stopped.
     */
    fun start(delayMillis: Long, periodMillis: Long, action: () -> Unit) {
        // Makes a restart replace the pending task rather than add a second one.
        cancel()
        val task = object : Runnable {
            override fun run() {
                if (periodMillis > 0) {
                    // Reposts itself before running the action, so an action that calls cancel
                    // also stops the repeat. Each period is counted from the start of a run.
                    handler.postDelayed(this, periodMillis)
                } else {
                    // After a one-shot task fires, cancel has nothing left to remove.
                    pending = null
                }
                action()
            }
        }
        pending = task
        handler.postDelayed(task, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    fun stop() = cancel()
}
