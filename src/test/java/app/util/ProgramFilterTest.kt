/*
 * Tests the timing checks of ProgramFilter on programmes placed around now; the session manager is
 * a mock, and the channel source always reports UHD.
 */
package app.util

import capabilities.Quality
import channel.ChannelFieldProvider
import channel.ChannelFieldSource
import com.lanvonex.core.model.ProgramInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import evsano.EvsaNoManager
import store.ChannelStore

@RunWith(RobolectricTestRunner::class)
class ProgramFilterTest {
    private val minute = 60_000L
    private val filter = ProgramFilter(
        mock(EvsaNoManager::class.java),
        ChannelFieldProvider(object : ChannelFieldSource {
            override fun maxQuality() = Quality.UHD
        }),
        ChannelStore(RuntimeEnvironment.getApplication())
    )

    @Test
    fun runningProgrammeHasProgressAndEndedOneIsExpired() {
        val now = System.currentTimeMillis()
        val running = ProgramInfo(startInMillis = now - 15 * minute, endInMillis = now + 45 * minute)
        val ended = ProgramInfo(startInMillis = now - 90 * minute, endInMillis = now - 30 * minute)

        assertTrue(filter.isRunning(running))
        // 15 minutes into a 60-minute programme gives 15 / 60 = 0.25; the 0.01 tolerance covers
        // the milliseconds that pass before the check.
        assertEquals(0.25f, filter.getProgress(running.startInMillis, running.endInMillis)!!, 0.01f)
        assertFalse(filter.isExpired(running))
        assertFalse(filter.isRunning(ended))
        // An ended programme has no progress: null rather than 1.
        assertNull(filter.getProgress(ended.startInMillis, ended.endInMillis))
        assertTrue(filter.isExpired(ended))
        // It ran from 90 to 30 minutes ago, so 60 minutes.
        assertEquals(60, ProgramFilter.durationInMinutes(ended))
    }

    @Test
    fun startoverOnlyForStartedProgrammesWithinThreeHours() {
        val now = System.currentTimeMillis()
        // 170 minutes back lies inside three hours and 190 outside; a start 5 minutes ahead is
        // outside as well, since it has not begun.
        assertTrue(filter.isInStartoverWindow(now - 170 * minute))
        assertFalse(filter.isInStartoverWindow(now - 190 * minute))
        assertFalse(filter.isInStartoverWindow(now + 5 * minute))
    }
}
