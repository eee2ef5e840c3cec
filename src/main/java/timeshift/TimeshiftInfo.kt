package timeshift

/**
 * The window, in wall-clock milliseconds, a timeshift stream can be moved in.
 */
data class TimeshiftInfo(val start: Long = 0L, val end: Long = 0L)
