/*
 * Receives the youth PIN state the player view passes on; the receiver drops it with reset or
 * shows it again with refreshPinState.
 */
package com.lanvonex.mobile.components.mediaplayer

import app.pin.PinInputState

/**
 * Where the player view hands the youth PIN state: the controller view for local playback, the
 * activity for a cast session.
 */
interface MediaPlayer {
    /** Back to the state before any PIN was asked for. */
    fun reset()

    fun setPinInputState(pinInputState: PinInputState)

    /** Shows the stored PIN state again. */
    fun refreshPinState()
}
