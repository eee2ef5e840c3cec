/*
 * Robolectric test of youth PIN protection on a video-on-demand movie. It signs in, opens the new
 * films from the drawer, asks to watch a protected title and types PINs into the PIN view. A wrong
 * PIN lowers the tries shown. The right one makes the player screen show a movie playable that the
 * graph's player holds too. Three wrong PINs in a row block the input behind a countdown. The
 * activity controller is kept in a field, so stop() can pause and stop it even when an assertion
 * fails.
 */
package ui.fragments

import android.os.Looper
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.views.YouthPinProtectionView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import playables.VodMoviePlayer
import testing.BackendStandIn
import testing.binding
import testing.click
import testing.enter
import testing.idleUntil
import testing.shownPlayable
import testing.openDrawerItem
import testing.texts

/** A youth-protected movie of a hub asks for the PIN, which its watch sends to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PinProtectionJobTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Null until the test builds the activity, and stop() skips it while it is null.
     */
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        testing.releasePlayer()
        screen?.pause()?.stop()
        testing.releaseWorkManager()
    }

    @Test
    fun theRightPinPlaysAWrongOneCountsDownAndRepeatedWrongOnesBlock() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        // Looked up anew on each call, so every check reads the view currently in the hierarchy.
        fun pinView() = activity.findViewById<YouthPinProtectionView>(R.id.youth_pin_protection_view)

        // Waits for the text, then asserts it, so a failure carries the expected text as its
        // message.
        fun shows(text: String) {
            idleUntil { text in activity.texts() }
            assertTrue(text, text in activity.texts())
        }

        // The videos' new films offer the youth-protected movie; its details' watch asks the stand-in
        // without a PIN, which answers that one is needed: the PIN input shows the tries.
        activity.openDrawerItem(R.id.nav_vod)
        activity.click("New films")
        activity.click("Midnight Raid")
        // Watch now watches once the details have loaded.
        idleUntil { "A night watchman stumbles into a heist." in activity.texts() }
        activity.click("Watch now")
        // The first watch goes without a PIN, and the screen already reports three tries left.
        shows("Wrong PIN, 3 tries left")
        assertTrue(pinView().isShown)
        // 1111 is a wrong PIN: the count drops to two and the warning about blocking appears.
        pinView().enter("1111")
        shows("Wrong PIN, 2 tries left")
        shows("After more wrong entries the PIN input is blocked")

        // The right PIN goes with the watch again, and the movie plays.
        pinView().enter("4321")
        idleUntil { activity.shownPlayable() is VodMoviePlayer }
        assertFalse(pinView().isShown)
        // The graph's player (ExoStreamPlayer) is given the movie's stream.
        val player = binding<Any>("lanvonexPlayerControlProvider")
        // The player's currentPlayable field is private, so it is read by reflection. assertSame
        // checks that the screen and the player hold the very same object.
        assertSame(activity.shownPlayable(), player.javaClass.getDeclaredField("currentPlayable").apply { isAccessible = true }.get(player))
        assertTrue(activity.shownPlayable()!!.streamUrl!!.startsWith(backend.server.baseUrl() + "streams/"))

        // Watched again from its details, three wrong PINs in a row block the input.
        activity.onBackPressed()
        // Drains the main looper so the back navigation has settled before the next click.
        shadowOf(Looper.getMainLooper()).idle()
        activity.click("Watch now")
        shows("Wrong PIN, 3 tries left")
        pinView().enter("1111")
        shows("Wrong PIN, 2 tries left")
        pinView().enter("2222")
        shows("Wrong PIN, 1 tries left")
        pinView().enter("3333")
        shows("PIN input blocked")
        // Both the full ten minutes and one second less are accepted, since the clock may tick
        // once between blocking and reading the text.
        assertTrue(activity.texts().any { it == "Try again in 10:00" || it == "Try again in 09:59" })
    }
}
