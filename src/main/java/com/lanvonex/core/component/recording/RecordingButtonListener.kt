/*
 * A single callback with no arguments and no result, implemented by whoever owns a record button.
 */
package com.lanvonex.core.component.recording

/**
 * Told when a record button's session status is not needed.
 */
interface RecordingButtonListener {
    fun onSessionStatusUnused()
}
