/*
 * Runs on a Timer thread and hands every tick to the Handler, so all listener calls happen on that
 * Handler's thread.
 */
package app.util

import android.os.Handler
import java.util.TimerTask

/**
 * A timer tick of the player's position: on the main thread, while the user does not drag the
 * progress, the listener refreshes its progress (once initialised on the first tick), and only
 * while its controls show.
 */
class PositionTimerTask(private val listener: PositionListener, private val handler: Handler) : TimerTask() {

    interface PositionListener {
        fun isBuffering(): Boolean

        fun onInitialized()

        fun isShowing(): Boolean

        fun refreshProgress()
    }

    private var initialized = false

    override fun run() {
        // initialized is read and set only inside the posted block, so only on the Handler's
        // thread. onInitialized fires on the first tick even while buffering or hidden.
        handler.post {
            if (!initialized) {
                initialized = true
                listener.onInitialized()
            }
            if (!listener.isBuffering() && listener.isShowing()) {
                listener.refreshProgress()
            }
        }
    }
}
