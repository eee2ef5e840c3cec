/*
 * Checks that playing a channel from MainActivity's channel list fills the mini detail inside
 * MainFragment's view with the programme now on. Each test initializes Fresco and signs in against
 * the class-rule backend first. Afterwards it releases the player and WorkManager, so nothing
 * outlives the test's application.
 */
package com.lanvonex.mobile.components.detail

import android.view.View
import android.widget.TextView
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.BackendStandIn
import testing.openChannelList
import testing.pickChannel
import testing.idleUntil
import ui.fragments.MainFragment

/** The mini detail beside the player shows the programme now on. */
@RunWith(RobolectricTestRunner::class)
class MiniDetailTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun start() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    /** The player screen's watch telemetry queue outlives the app; the next test's app gets its own. */
    @After
    fun releaseWorkManager() {
        testing.releasePlayer()
        testing.releaseWorkManager()
    }

    @Test
    fun aChannelPlayedOnThePlayerScreenShowsItsProgrammeNowOnBesideThePlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openChannelList()
        activity.pickChannel(1)

        // These local functions query again on every call, because the content container may not
        // hold MainFragment yet; as? then yields null and the wait goes on.
        fun player() = activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment
        fun miniTitle() = player()?.view?.findViewById<View>(R.id.mini_detail_container)
            ?.findViewById<TextView>(R.id.program_title)?.text?.toString()
        idleUntil { miniTitle() == "The Long Coast" }
        assertEquals("The Long Coast", miniTitle())
        // Besides the title, the area that holds the mini detail must be visible.
        assertEquals(View.VISIBLE, player()!!.requireView().findViewById<View>(R.id.mini_detail_area).visibility)
    }
}
