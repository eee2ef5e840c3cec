/*
 * Extension helpers on epoch-millisecond Longs. They cover comparisons with each other or the
 * current clock, calendar-day tests in the default time zone, and minute arithmetic.
 */
package app.util

import org.joda.time.DateTime
import org.joda.time.field.FieldUtils

/**
 * Joda's FieldUtils.safeAdd throws ArithmeticException on overflow instead of wrapping around.
 */
fun Long.addSafely(count: Long): Long {
    return FieldUtils.safeAdd(count, this)
}

fun Long.isAfter(otherTimeInMillis: Long) : Boolean {
    return this > otherTimeInMillis
}

fun Long.isInFuture() : Boolean {
    return this > System.currentTimeMillis()
}

fun Long.isBefore(otherTimeInMillis: Long) : Boolean {
    return this < otherTimeInMillis
}

fun Long.isInPast() : Boolean {
    return this < System.currentTimeMillis()
}

fun Long.isNow() : Boolean {
    return this == System.currentTimeMillis()
}

fun Long.isSameDay() : Boolean {
    return DateTime().withTimeAtStartOfDay() == DateTime(this).withTimeAtStartOfDay()
}

fun Long.isToday(): Boolean {
    return DateTime().toLocalDate().isEqual(DateTime(this).toLocalDate())
}

fun Long.isTomorrow(): Boolean {
    return DateTime().plusDays(1).toLocalDate().isEqual(DateTime(this).toLocalDate())
}

fun Long.isYesterday(): Boolean {
    return DateTime().minusDays(1).toLocalDate().isEqual(DateTime(this).toLocalDate())
}

fun Long.addMinutes(minutes: Long): Long {
    return this.plus(minutes * 60000)
}

fun Long.addOneMinute(): Long = addMinutes(1)

/**
 * True once the timestamp is more than one minute old. One taken 61 seconds ago qualifies; one
 * taken 59 seconds ago does not.
 */
fun Long.isPastWithinMinute(): Boolean {
    return this.plus(60 * 1000).isInPast()
}
