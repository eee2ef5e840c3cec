/*
 * Tests the programme date and duration texts of ProgramDateFormatter and the Long date helpers.
 * Joda's default zone is set to Europe/Berlin before each test, so DateTime values and the
 * expected wall-clock strings agree on any machine.
 */
package app.util

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.strings.StringProvider
import app.strings.StringResources
import locale.LocaleProvider
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProgramDateFormatterTest {
    private lateinit var context: Context
    private lateinit var resources: StringResources

    @Before
    fun setUp() {
        // The parsed +01:00 timestamp below equals DateTime(2020, 3, 5, 10, 0) only because Berlin
        // is at UTC+1 in March.
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Berlin"))
        context = RuntimeEnvironment.getApplication()
        resources = StringResources(context.resources)
    }

    /**
     * Overrides the provider's locale so each test picks the country to format for.
     */
    private fun formatter(locale: Locale) = ProgramDateFormatter(context, StringProvider(context), object : LocaleProvider(context) {
        override val locale: Locale = locale
    })

    @Test
    fun durationsSwitchToHoursOnlyAboveTwoHours() {
        // Up to 120 minutes stays in minutes; 150 becomes 2 hours 30 min, and 180 drops the zero
        // minutes.
        assertEquals("120 min", ProgramDateFormatter.formatDurationText(resources, 120))
        assertEquals("2 hours 30 min", ProgramDateFormatter.formatDurationText(resources, 150))
        assertEquals("3 hours", ProgramDateFormatter.formatDurationText(resources, 180))
        // Half a minute, 0 to 30_000 ms, comes out as 1 min, not 0 min.
        assertEquals("1 min", ProgramDateFormatter.formatDurationBetween(resources, 0, 30_000))
    }

    @Test
    fun timeRangesFollowStyleAndCountry() {
        val start = DateTime(2026, 12, 14, 20, 15).millis
        val end = DateTime(2026, 12, 14, 21, 45).millis
        val style = ProgramDateFormatter.DateFormatStyle.EXTENDED
        // MINI shows only the start, EXTENDED adds the end and the 90-minute length, and COMPACT
        // in the US uses 12-hour times without the length.
        assertEquals("20:15", ProgramDateFormatter.formatTimeRange(resources, start, end, ProgramDateFormatter.DateFormatStyle.MINI, Locale.GERMANY))
        assertEquals("20:15 - 21:45 (90 min)", ProgramDateFormatter.formatTimeRange(resources, start, end, style, Locale.GERMANY))
        assertEquals("8:15 PM - 9:45 PM", ProgramDateFormatter.formatTimeRange(resources, start, end, ProgramDateFormatter.DateFormatStyle.COMPACT, Locale.US))
    }

    @Test
    fun programTimeNamesLiveTodayAndOtherDays() {
        val formatter = formatter(Locale.GERMANY)
        val now = System.currentTimeMillis()
        // A programme spanning now is labelled live; the rest of that text depends on the current
        // time and is left unchecked.
        assertTrue(formatter.formatProgramTime(now - 60_000, now + 60_000, ProgramDateFormatter.DateFormatStyle.MINI).startsWith("Live now "))
        val tomorrow = DateTime().plusDays(1).withTime(12, 0, 0, 0).millis
        assertEquals("Tomorrow, 12:00", formatter.formatProgramTime(tomorrow, tomorrow + 3_600_000, ProgramDateFormatter.DateFormatStyle.MINI))
        val old = DateTime(2020, 3, 5, 10, 0).millis
        // A day that is neither today nor tomorrow falls back to day.month. followed by the time.
        assertEquals("05.03. | 10:00", formatter.formatProgramTime(old, old + 60_000, ProgramDateFormatter.DateFormatStyle.MINI))
        assertEquals("", formatter.formatProgramInfo(null, ProgramDateFormatter.DateFormatStyle.MINI))
    }

    @Test
    fun releaseDatesAndTimestamps() {
        // The same date reads 03/05/2020 for the US in MINI and gets the Released prefix for
        // Germany in EXTENDED; a null date gives a fixed text.
        assertEquals("03/05/2020", formatter(Locale.US).formatReleaseDate("2020-03-05", ProgramDateFormatter.DateFormatStyle.MINI))
        assertEquals("Released 05.03.2020", formatter(Locale.GERMANY).formatReleaseDate("2020-03-05", ProgramDateFormatter.DateFormatStyle.EXTENDED))
        assertEquals("Release date unknown", formatter(Locale.GERMANY).formatReleaseDate(null, ProgramDateFormatter.DateFormatStyle.MINI))
        // Unparseable and empty input both give -1 instead of throwing.
        assertEquals(-1L, ProgramDateFormatter.parseTimestamp("not a date"))
        assertEquals(-1L, ProgramDateFormatter.parseTimestamp(""))
        assertEquals(DateTime(2020, 3, 5, 10, 0).millis, ProgramDateFormatter.parseTimestamp("2020-03-05T10:00:00.000+01:00"))
    }

    @Test
    fun dayChecksAndSafeAddition() {
        val now = System.currentTimeMillis()
        assertTrue(now.isToday())
        assertTrue(DateTime().plusDays(1).millis.isTomorrow())
        assertTrue(DateTime().minusDays(1).millis.isYesterday())
        assertFalse(DateTime().minusDays(1).millis.isToday())
        assertFalse((now - 30_000).isPastWithinMinute())
        assertTrue((now - 120_000).isPastWithinMinute())
        assertEquals("14.12.2026 20:15", DateTime(2026, 12, 14, 20, 15).millis
            .formatDateTime(org.joda.time.format.DateTimeFormat.forPattern("dd.MM.yyyy HH:mm")))
        // addSafely must throw ArithmeticException on overflow. If it returns, the AssertionError
        // is raised instead, and the catch, which takes only ArithmeticException, lets that error
        // fail the test.
        try {
            Long.MAX_VALUE.addSafely(1)
            throw AssertionError("overflow not detected")
        } catch (expected: ArithmeticException) {
        }
    }
}
