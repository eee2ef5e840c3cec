/*
 * Checks EdgeTimer on the Robolectric main looper, whose clock the test moves forward with
 * idleFor. A one-shot schedule replaces any task still pending, and start runs a task at a fixed
 * period until stop.
 */
package com.lanvonex.android.coremodule.util

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EdgeTimerTest {
    @Test
    fun newScheduleReplacesThePendingOneAndPeriodicRunsUntilStopped() {
        val timer = EdgeTimer()
        val runs = mutableListOf<String>()
        timer.schedule(1000) { runs.add("first") }
        // Scheduled before the first has fired, so only this one runs even though its delay is
        // shorter.
        timer.schedule(500) { runs.add("second") }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(listOf("second"), runs)

        timer.start(0, 1000) { runs.add("tick") }
        // Delay 0 and period 1000 over 2500 ms give ticks at 0, 1000 and 2000, which is three
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS)
        timer.stop()
        // Five more seconds after stop add nothing, which proves stop cancelled the repeating
        // task.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(listOf("second", "tick", "tick", "tick"), runs)
    }
}
