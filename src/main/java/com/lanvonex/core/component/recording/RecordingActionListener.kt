/*
 * Callback through which a recording action queries the screen hosting it and then refreshes that
 * screen's watch button.
 */
package com.lanvonex.core.component.recording

/**
 * The screen a recording action runs on: whether it is the player, and its watch button to reset
 * once the recording changed.
 */
interface RecordingActionListener {
    fun resetWatchButton()
    fun isPlayerScreen(): Boolean
}
