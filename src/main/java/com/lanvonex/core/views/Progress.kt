/*
 * Holds a program's playback timeline in milliseconds and derives seek-bar positions and clock
 * labels from it. Progress positions count from the start of pre-padding, so the bar spans
 * pre-padding, show and post-padding. The derived getters recompute on every read.
 */
package com.lanvonex.core.views

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

@Suppress("MagicNumber")
data class Progress(
    val showStartInMillis: Long,
    val showDurationInMillis: Long,
    val primaryProgressInMillis: Long,
    val secondaryProgressInMillis: Long,
    val prePaddingInMillis: Long,
    val postPaddingInMillis: Long,
    val timeshiftLeftEdgeInMillis: Long
) {
    /**
     * Traced with prePadding 60,000 and progress 90,000, this gives -30,000, shown as "-00:30".
     * Before the show starts the value is positive and has no sign.
     */
    val remainingText: String get() = formatNegativeTime(prePaddingInMillis - primaryProgressInMillis)
    /**
     * Time left until the show ends. Duration 3,600,000 plus prePadding 60,000 minus progress
     * 90,000 is 3,570,000, shown as "59:30".
     */
    val endText: String get() = formatPositiveTime(showDurationInMillis + prePaddingInMillis - primaryProgressInMillis)

    val secondaryPercent get() = toPercent(secondaryProgressInMillis)
    val primaryPercent get() = toPercent(primaryProgressInMillis)
    /**
     * Measures the timeshift edge from the padded start: edge - showStart + prePadding.
     */
    val timeshiftPercent get() = timeshiftLeftEdgeInMillis
        .let { it - showStartInMillis + prePaddingInMillis }
        .let(::toPercent)

    /**
     * Rounds to whole seconds, so 1,500 ms becomes 2. An hour field appears only from 3,600 s up,
     * as in "1:01:01".
     */
    private fun formatNegativeTime(millis: Long): String {
        val roundedTime = abs((millis / 1_000f).roundToInt())

        val seconds = roundedTime % 60
        val minutes = roundedTime / 60 % 60
        val hours = roundedTime / 3600

        val sign = if (millis >= 0) "" else "-"
        return if (hours > 0) {
            String.format(locale = Locale.getDefault(), format = "$sign%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(locale = Locale.getDefault(), format = "$sign%02d:%02d", minutes, seconds)
        }
    }

    private fun formatPositiveTime(l: Long): String {
        val roundedTime = abs((l / 1000f).roundToInt())

        val seconds = roundedTime % 60
        val minutes = roundedTime / 60 % 60
        val hours = roundedTime / 3600

        val sign = if (l >= 0) "" else "+"
        return if (hours > 0) {
            String.format(locale = Locale.getDefault(), format = "$sign%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(locale = Locale.getDefault(), format = "$sign%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Returns tenths of a percent and does not clamp the upper end. Progress 1,980,000 over a
     * 3,960,000 total gives 500.
     */
    private fun toPercent(progressInMillis: Long): Int {
        if (progressInMillis < 0L) return 0
        val total: Double = prePaddingInMillis.toDouble() + showDurationInMillis + postPaddingInMillis
        return (progressInMillis / total * 1000).toInt()
    }
}
