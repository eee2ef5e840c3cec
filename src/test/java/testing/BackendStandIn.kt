package testing

import android.os.Looper
import backend.BackendServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in for a test class, named as the app's backend (`zapi.url`) before the app
 * starts, since the app's graph builds its backend client with the application.
 */
class BackendStandIn : ExternalResource() {
    lateinit var server: BackendServer
        private set

    override fun before() {
        server = BackendServer.start(0)
        System.setProperty("zapi.url", server.baseUrl())
    }

    override fun after() {
        System.clearProperty("zapi.url")
        server.stop()
    }
}

/** Runs the main looper until the condition holds, at most five seconds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
