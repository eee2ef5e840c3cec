/*
 * Turns program timestamps, durations, VOD order expiry and release dates into display strings.
 * formatProgramTime picks a day label (live now, today, yesterday, tomorrow, or a style-dependent
 * date) and appends a time range from the companion's formatTimeRange. Durations render as
 * minutes, hours or days depending on size and on which path formats them. A US locale country
 * selects month-first and 12-hour patterns; every other country gets day-first and 24-hour ones.
 * The companion functions take StringResources as a parameter and need no instance.
 */
package app.util

import android.content.Context
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.StringIds
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.VodStatus
import java.text.DateFormat
import java.util.Locale
import kotlin.math.max
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.PeriodFormatterBuilder
import org.apache.commons.lang3.StringUtils
import locale.LocaleProvider
import app.strings.StringProvider
import app.strings.StringResources

class ProgramDateFormatter(context: Context, private val stringProvider: StringProvider, localeProvider: LocaleProvider) {

    /**
     * The locale is read once, at construction. A later locale change does not switch this
     * instance between the US and the other patterns.
     */
    private val locale: Locale = localeProvider.locale
    private val systemDateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
    /**
     * Backs formatDuration, formatTimeSpan and the missing-release-date text. The other texts go
     * through stringProvider instead.
     */
    private val stringResources: StringResources = StringResources(context.resources)

    @Suppress("MagicNumber")
    companion object {
        // Public because release dates arrive as yyyy-MM-dd strings; formatReleaseDate parses them
        // with this pattern.
        val vodReleaseDateFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        private val usDateFormat = DateTimeFormat.forPattern("MM/dd/YYYY")
        private val euDateFormat = DateTimeFormat.forPattern("dd.MM.YYYY")
        private val euShortDateFormat = DateTimeFormat.forPattern("dd.MM. '|")
        private val usShortDateFormat = DateTimeFormat.forPattern("MM/dd '|")

        private val usWeekdayShortFormat = DateTimeFormat.forPattern("EEE MM/dd '|")
        private val euWeekdayShortFormat = DateTimeFormat.forPattern("EEE dd.MM. '|")
        private val euDateWithYearFormat = DateTimeFormat.forPattern("dd.MM.YYYY '|")
        private val usDateWithYearFormat = DateTimeFormat.forPattern("MM/dd/YYYY '|")
        private val euWeekdayLongFormat = DateTimeFormat.forPattern("EEEE dd.MM. '|")
        private val usWeekdayLongFormat = DateTimeFormat.forPattern("EEEE MM/dd '|")
        val timeFormat = DateTimeFormat.forPattern("HH:mm")
        val timeAmPmFormat = DateTimeFormat.forPattern("h:mm a")
        private val euFullDateFormat = DateTimeFormat.forPattern("dd.MM.YYYY")
        private val usFullDateFormat = DateTimeFormat.forPattern("MM.dd.YYYY")

        // Parses through Joda's DateTime(Object) constructor, which accepts ISO-8601 text. Null,
        // empty or unparsable input returns -1, so callers must treat -1 as "no timestamp".
        fun parseTimestamp(value: String?): Long {
            var readableDateTime: org.joda.time.ReadableDateTime? = null
            if (!StringUtils.isEmpty(value)) {
                try {
                    readableDateTime = DateTime(value)
                } catch (e: Exception) {
                    // unparsable date, fall back to -1
                }

            }
            return readableDateTime?.millis ?: -1
        }

        // The switch happens only above two hours. 150 minutes gives 2.5, which hoursInt truncates
        // to 2, then 30 leftover minutes are appended. 120 minutes gives exactly 2.0, which is not
        // above 2, so it prints as plain minutes.
        @Suppress("MagicNumber")
        fun formatDurationText(stringResources: StringResources, minutes: Long): String {
            val sb = StringBuilder()

            //values over 2 hours should be in hours
            val hours = minutes / 60f
            if (hours > 2) {
                val hoursInt = hours.toInt()
                sb.append(hoursInt)
                        .append(" ")
                        .append(stringResources.getQuantityString(StringIds.hours, hoursInt))

                // The leftover part is left out when it is zero. For example, 180 minutes prints
                // only "3" plus the hours word.
                val minOfDayRemaining = minutes % 60
                if (minOfDayRemaining > 0) {

                    sb.append(" ")
                            .append(minOfDayRemaining)
                            .append(" ")
                            .append(stringResources.getString(ResourceIdsAppStrings.minutesShort))
                }
            } else {
                sb.append(minutes)
                        .append(" ")
                        .append(stringResources.getString(ResourceIdsAppStrings.minutesShort))
            }
            return sb.toString()
        }

        // Integer division drops any partial minute, and max raises the result to at least 1. A
        // 30-second span or a reversed range therefore shows as 1 minute.
        fun formatDurationBetween(stringResources: StringResources, startInMillis: Long, endInMillis: Long): String {
            return formatDurationText(stringResources, max(1, (endInMillis - startInMillis) / 60000))
        }

        // MINI gives only the start time and COMPACT adds " - end". EXTENDED also appends the
        // duration in parentheses. For example, 20:15 to 21:45 gives 90 minutes, which is not
        // above two hours, so it reads "20:15 - 21:45 (90 <minutes>)".
        fun formatTimeRange(stringResources: StringResources, startInMillis: Long, endInMillis: Long, dateFormat: DateFormatStyle, locale: Locale): String {
            val formattedTime = StringBuilder()
            formattedTime.append(formatDateForLocale(locale, startInMillis))

            if (dateFormat == DateFormatStyle.COMPACT || dateFormat == DateFormatStyle.EXTENDED) {
                formattedTime.append(" - " + formatDateForLocale(locale, endInMillis))
            }

            if (dateFormat == DateFormatStyle.EXTENDED) {
                formattedTime.append(" (" + ProgramDateFormatter.formatDurationBetween(stringResources, startInMillis, endInMillis) + ")")
            }
            return formattedTime.toString()
        }

        // Returns the time of day: 12-hour with AM/PM when the locale's country is US, 24-hour
        // otherwise. Only the country is compared, so any language with country US gets the
        // 12-hour form.
        private fun formatDateForLocale(locale: Locale, timestamp: Long): String {
            return if (locale.country == Locale.US.country) {
                timestamp.formatDateTime(timeAmPmFormat)
            } else {
                timestamp.formatDateTime(timeFormat)
            }
        }

    }


    /**
     * Sets how verbose the date label and the time range are.
     */
    enum class DateFormatStyle {
        MINI, COMPACT, EXTENDED
    }

    /**
     * Today's timestamp gets a short weekday plus the day and month; any other day gets the date
     * with year. Coming from formatProgramTime, today's starts are already labelled, so the
     * with-year branch is the one used on that path.
     */
    private fun formatCompactDate(timestampInMillis: Long): String {

        return if (timestampInMillis.isSameDay()) {
            // if program is today, print short weekday (mon, tue, wed..) + date (05/13)
            if (locale.country == Locale.US.country) {
                // Joda renders the weekday text in the default locale, possibly lowercase.
                // replaceFirstChar capitalizes it, so "mon" becomes "Mon".
                timestampInMillis.formatDateTime(usWeekdayShortFormat).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            } else {
                timestampInMillis.formatDateTime(euWeekdayShortFormat).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }
        } else {
            // otherwise print the date with year
            if (locale.country == Locale.US.country) {
                timestampInMillis.formatDateTime(usDateWithYearFormat)
            } else {
                timestampInMillis.formatDateTime(euDateWithYearFormat)
            }
        }
    }

    /**
     * Same decision as formatCompactDate, but today's date uses the full weekday name instead of
     * the abbreviation.
     */
    private fun formatExtendedDate(timestampInMillis: Long): String {

        return if (timestampInMillis.isSameDay()) {
            // if program is today, print long weekday (monday, tuesday, wednesday..) + date (05/13)
            if (locale.country == Locale.US.country) {
                timestampInMillis.formatDateTime(usWeekdayLongFormat).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            } else {
                timestampInMillis.formatDateTime(euWeekdayLongFormat).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }
        } else {
            // otherwise print the date with year
            if (locale.country == Locale.US.country) {
                timestampInMillis.formatDateTime(usDateWithYearFormat)
            } else {
                timestampInMillis.formatDateTime(euDateWithYearFormat)
            }
        }
    }

    /**
     * MINI uses the short "remaining" word with no colon; the other styles use the full word
     * followed by a colon. Both then add a space and the duration from formatDurationMinutes.
     */
    private fun formatRemainingText(minutesRemaining: Long, dateFormat: DateFormatStyle): String {
        val remainingTextBuilder = StringBuilder()
        if (dateFormat == DateFormatStyle.MINI) {
            remainingTextBuilder.append(stringProvider.getString(ResourceIdsAppStrings.remainingShort))
        } else {
            remainingTextBuilder.append(stringProvider.getString(ResourceIdsAppStrings.remaining))
                    .append(":")
        }

        remainingTextBuilder.append(" ")
                .append(formatDurationMinutes(minutesRemaining))

        return remainingTextBuilder.toString()
    }

    private fun formatDateByStyle(timestampInMillis: Long, dateFormat: DateFormatStyle): String {
        return when (dateFormat) {
            ProgramDateFormatter.DateFormatStyle.MINI -> formatShortDate(timestampInMillis)
            ProgramDateFormatter.DateFormatStyle.COMPACT -> formatCompactDate(timestampInMillis)
            ProgramDateFormatter.DateFormatStyle.EXTENDED -> formatExtendedDate(timestampInMillis)
        }
    }

    /**
     * There are three bands. Above 2880 minutes the text is in days; above 120 it is hours rounded
     * by Math.rint, which rounds halves to even, so 150 gives 2 and 210 gives 4. Anything else is
     * plain minutes. The period formatter holds only literal text, so the printed string is
     * exactly those literals.
     */
    @Suppress("MagicNumber")
    private fun formatDurationMinutes(durationInMins: Long): String {

        return if (durationInMins > 2880) {
            formatDurationDays(durationInMins)
        } else {
            val periodFormatterBuilder = PeriodFormatterBuilder()
            if (durationInMins > 120) {
                val timeInHours = Math.rint((durationInMins / 60f).toDouble()).toFloat()
                val timeInHoursInt = timeInHours.toInt()

                periodFormatterBuilder.appendLiteral(timeInHoursInt.toString())
                periodFormatterBuilder.appendLiteral(" ")
                periodFormatterBuilder.appendLiteral(stringProvider.getQuantityString(StringIds.hours, timeInHoursInt))
            } else {
                periodFormatterBuilder.appendLiteral(durationInMins.toString())
                periodFormatterBuilder.appendLiteral(" ")
                periodFormatterBuilder.appendLiteral(stringProvider.getString(ResourceIdsAppStrings.minutesShort))
            }
            Duration(durationInMins * 60000).toPeriodFrom(DateTime()).toString(periodFormatterBuilder.toFormatter())
        }
    }

    /**
     * Rounds minutes to days with Math.rint. 4320 minutes gives 3 days, and 3600 minutes (2.5)
     * rounds to 2.
     */
    private fun formatDurationDays(durationInMins: Long): String {
        val timeInDays = Math.rint((durationInMins / 1440f).toDouble()).toFloat()
        val timeInDaysInt = timeInDays.toInt()
        return timeInDaysInt.toString() + " " + stringProvider.getQuantityString(StringIds.days, timeInDaysInt)
    }

    /**
     * Used for MINI; day and month only, with no year or weekday.
     */
    private fun formatShortDate(timestampInMillis: Long): String {
        return if (locale.country == Locale.US.country) {
            timestampInMillis.formatDateTime(usShortDateFormat)
        } else {
            timestampInMillis.formatDateTime(euShortDateFormat)
        }
    }

    /**
     * The expiry timestamp is multiplied by 1000, so it is taken as seconds, before the current
     * milliseconds are subtracted. Dividing by 60000 gives whole minutes left. An expiry about
     * three hours ahead gives roughly 180 minutes, shown as 3 hours.
     */
    fun formatVodOrderedUntil(vodStatus: VodStatus?, dateFormat: DateFormatStyle): String {
        val orderedUntil: Long = vodStatus?.orderedUntilTimestamp ?: 0
        val restOfMinute: Long = orderedUntil.times(1000).minus(DateTime().millis) / 60000
        return formatRemainingText(restOfMinute, dateFormat)
    }

    /**
     * Order matters here. A program that has started and not yet ended gets the live label first,
     * even though it also started today. The today, yesterday and tomorrow labels carry a trailing
     * comma, giving for example "<today>, 20:15 - 21:45".
     */
    fun formatProgramTime(startInMillis: Long, endInMillis: Long, dateFormat: DateFormatStyle): String {
        val date = when {
            startInMillis.isInPast() && endInMillis.isInFuture() -> stringProvider.getString(ResourceIdsAppStrings.liveNow)
            startInMillis.isToday() -> stringProvider.getString(ResourceIdsAppStrings.today) + ","
            startInMillis.isYesterday() -> stringProvider.getString(ResourceIdsAppStrings.yesterday) + ","
            startInMillis.isTomorrow() -> stringProvider.getString(ResourceIdsAppStrings.tomorrow) + ","
            else -> formatDateByStyle(startInMillis, dateFormat)
        }

        val timeSpan = formatTimeSpan(startInMillis, endInMillis, dateFormat)

        return "$date $timeSpan"

    }

    /**
     * A null info gives an empty string, not a date label.
     */
    fun formatProgramInfo(info: ProgramBaseInfo?, dateFormat: DateFormatStyle): String {
        return info?.let { formatProgramTime(it.startInMillis, it.endInMillis, dateFormat) } ?: ""
    }

    /**
     * Unlike the remaining-time text, this path never switches to days. It also truncates hours
     * and keeps the leftover minutes instead of rounding.
     */
    fun formatDuration(durationInMins: Long): String {
        return formatDurationText(stringResources, durationInMins)
    }

    fun formatTimeSpan(startInMillis: Long, endInMillis: Long, dateFormat: DateFormatStyle): String {
        return formatTimeRange(stringResources, startInMillis, endInMillis, dateFormat, locale)
    }

    /**
     * The input must match yyyy-MM-dd. It is re-printed month-first for the US and day-first
     * elsewhere. EXTENDED wraps the result in the releaseDateExtended format string. Null input
     * falls through to the missing-date text.
     */
    fun formatReleaseDate(releaseDate: String?, dateFormat: DateFormatStyle): String {
        return releaseDate?.let { date ->
            val readableDate = try { DateTime.parse(date, vodReleaseDateFormat) } catch (e: IllegalArgumentException) { null } ?: return@let null
            when {
                locale.country == Locale.US.country -> readableDate.toString(usDateFormat)
                else -> readableDate.toString(euDateFormat)
            }.let { formattedDate ->
                when(dateFormat) {
                    DateFormatStyle.EXTENDED -> stringProvider.format(ResourceIdsAppStrings.releaseDateExtended, formattedDate)
                    else -> formattedDate
                }
            }
        } ?: stringResources.getString(ResourceIdsAppStrings.releaseDateMissing)
    }

}
