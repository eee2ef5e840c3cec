/*
 * Immutable snapshot of the player's progress. The only derived value is the seek target.
 */
package com.lanvonex.core.views

/**
 * The player's progress in a programme, in milliseconds: the programme's start and duration, the
 * played (clamped) and secondary progress, the paddings, and where playback started (0 when it
 * starts with the programme). The progress is also where a seek to it goes.
 */
class PlaybackProgress(
    val programStart: Long,
    val duration: Long,
    val progress: Long,
    val secondaryProgress: Long,
    val preInMillis: Long,
    val postInMillis: Long,
    val playbackStart: Long
) {
    /**
     * Seeking goes to the played progress, so progress 30000 seeks to 30 s.
     */
    val seekPosition: Long get() = progress
}
