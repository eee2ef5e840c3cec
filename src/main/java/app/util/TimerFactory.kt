/*
 * Wraps Timer construction; isDaemon decides whether the timer's thread is a daemon thread.
 */
package app.util

import java.util.Timer

class TimerFactory {

    fun createTimer(isDaemon: Boolean): Timer {
        return Timer(isDaemon)
    }
}
