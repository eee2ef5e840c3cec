package progressmodel

/**
 * Watch position of a show, in milliseconds.
 */
data class ProgramProgress(val showId: Long, val position: Long)
