package com.lanvonex.core.views

/**
 * The player's progress as its controls show it, in milliseconds: the duration, the secondary
 * (aired or buffered) and the played progress, and the padding before and after the programme.
 */
data class ProgressUpdate(
    val duration: Long,
    val secondaryProgress: Long,
    val progress: Long,
    val preInMillis: Long,
    val postInMillis: Long
)
