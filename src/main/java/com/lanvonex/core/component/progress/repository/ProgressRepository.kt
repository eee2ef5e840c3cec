/*
 * Only `updateProgress` changes the value, and any long, including a negative one, is stored as
 * given.
 */
package com.lanvonex.core.component.progress.repository

/**
 * The player's progress in the programme it shows, as last computed (ms; -1 before any).
 */
class ProgressRepository {
    var currentProgress = -1L
        private set

    fun updateProgress(progress: Long) {
        currentProgress = progress
    }
}
