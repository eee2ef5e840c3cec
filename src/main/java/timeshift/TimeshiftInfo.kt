package timeshift

/**
 * The window, in wall-clock milliseconds, a timeshift stream can be moved in.
 */
data class TimeshiftInfo(val start: Long = 0L, val end: Long = 0L) {
    /** Playback can go back to the window's start only when there is a window. */
    fun isStartOverAllowed(): Boolean = end > start

    /** And forward in the window likewise. */
    fun isForwardSeekingAllowed(): Boolean = end > start

    /** When the timeshift was registered (its window's start), in seconds. */
    val offset: Int get() = (start / 1000).toInt()
}
