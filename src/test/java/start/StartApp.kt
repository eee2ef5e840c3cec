/*
 * Starts MainActivity under Robolectric with native graphics against a class-wide BackendStandIn
 * and follows at most one activity it launches. It then prints the visible texts of the final
 * screen and draws the screen's decor view into a PNG. idle alternates main-looper runs with short
 * sleeps, so that work finished on other threads can post back before the screen is read.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvonex.mobile.MainActivity
import java.io.File
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.BackendStandIn

/**
 * The start command (README): starts the backend stand-in and points the app at it, starts
 * MobileApp and the manifest's launcher activity (and the screen it goes on to), prints the texts
 * the screen shows and saves it as target/start.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /** The launcher, or the screen it goes on to (an intent it starts), as the app shows it. */
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Only the first queued start is followed; its class is loaded by name and built with the
        // same intent, so any extras the intent carries reach the new screen.
        shadowOf(activity).nextStartedActivity?.let { next ->
            val screen = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(screen, next).setup().get()
            idle()
        }
        run {
            val screen = activity.window.decorView
            println("Screen of ${activity.javaClass.name} under ${activity.application.javaClass.name}:")
            texts(screen).forEach { println("  $it") }
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // render real pixels into it.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val file = File("target/start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    /**
     * Fifty rounds of idling plus a 20 ms sleep give background work about a second to post its
     * results.
     */
    private fun idle() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and their children are skipped, as are blank texts, so the list holds only
        // what the screen visibly shows.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
