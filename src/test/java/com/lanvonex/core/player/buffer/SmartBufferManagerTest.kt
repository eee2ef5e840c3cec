/*
 * Checks the live buffer sizes the smart buffer manager chooses for each device type and stored
 * history, and the running average that history is kept in. Every manager reads the same
 * preferences, so setting runningAverage between calls changes what later managers compute.
 */
package com.lanvonex.core.player.buffer

import android.content.Context
import app.core.ids.AppPrefs
import com.lanvonex.core.model.DeviceIdentifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartBufferManagerTest {
    private val prefs = AppPrefs(RuntimeEnvironment.getApplication().getSharedPreferences("buffer-test", Context.MODE_PRIVATE))

    private fun manager(type: DeviceIdentifier.Type) = SmartBufferManager(prefs, DeviceIdentifier(type, "model"))

    @Test
    fun liveBufferWeighsSessionAndStoredHistoricSegmentAveragesOthersAreFixed() {
        // With no stored average yet, the phone's live buffer is 3 segments of 1600 ms, 4800 ms.
        assertEquals(3 * 1_600, manager(DeviceIdentifier.Type.ANDROID_PHONE).getBufferMs(BufferedContentType.LIVE))
        prefs.runningAverage = RunningAverage(1, 12)
        // Phone weights 0.5/0.33/0.17: 1.5 + 0.99 + 2.04 truncates to 4 segments; big screens weigh evenly.
        assertEquals(4 * 1_600, manager(DeviceIdentifier.Type.ANDROID_PHONE).getBufferMs(BufferedContentType.LIVE))
        assertEquals(5 * 1_600, manager(DeviceIdentifier.Type.ANDROID_BIGSCREEN).getBufferMs(BufferedContentType.LIVE))
        // Local content gets one segment and other content a fixed 48000 ms, regardless of the
        // stored history.
        assertEquals(1_600, manager(DeviceIdentifier.Type.ANDROID_PHONE).getBufferMs(BufferedContentType.LOCAL))
        assertEquals(48_000, manager(DeviceIdentifier.Type.ANDROID_PHONE).getBufferMs(BufferedContentType.OTHER))
    }

    @Test
    fun runningAverageWeighsTheOldAverageByItsCount() {
        // The expected values fit (1 × 3 + 6) / 2 = 4.5 giving 5, then (2 × 5 + 1) / 3 ≈ 3.67
        // giving 4. So the first argument acts as the count, and the result is not truncated.
        val average = RunningAverage(1, 3)
        average.add(6)
        assertEquals(5, average.average)
        average.add(1)
        assertEquals(4, average.average)
    }
}
