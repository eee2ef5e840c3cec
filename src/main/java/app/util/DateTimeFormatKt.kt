/*
 * Formats an epoch-millisecond Long with a Joda formatter in the default time zone.
 */
package app.util

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter

fun Long.formatDateTime(dateTimeFormatter: DateTimeFormatter): String {
    return DateTime(this).toString(dateTimeFormatter)
}
