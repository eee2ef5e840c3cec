/*
 * Times a reachability check of a host on a daemon background thread and logs the time in
 * milliseconds, or that no answer came within one second; a failed name lookup or check counts as
 * no answer, and an empty host starts no thread.
 */
package ads

import app.common.Logger
import java.net.InetAddress
import kotlin.concurrent.thread

/**
 * The player's advertising settings; measures how long the stream host takes to answer, off the
 * main thread, and logs it.
 */
class AdsConfig {
    fun measure(host: String) {
        if (host.isEmpty()) return
        thread(isDaemon = true, name = "ping-$host") {
            val start = System.currentTimeMillis()
            val reachable = try {
                InetAddress.getByName(host).isReachable(PING_TIMEOUT_MS)
            } catch (e: Exception) {
                false
            }
            Logger.debug(TAG, "ping $host: ${if (reachable) "${System.currentTimeMillis() - start} ms" else "no answer"}")
        }
    }

    private companion object {
        const val TAG = "AdsConfig"
        const val PING_TIMEOUT_MS = 1000
    }
}
