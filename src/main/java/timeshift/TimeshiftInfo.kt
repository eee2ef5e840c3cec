package timeshift

/**
 * The window, in wall-clock milliseconds, a timeshift stream can be moved in.
 */
data class TimeshiftInfo(val start: Long = 0L, val end: Long = 0L) {
    /** Playback can go back to the window's start only when there is a window. */
    fun isStartOverAllowed(): Boolean = end > start
}
