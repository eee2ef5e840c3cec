package com.lanvonex.mobile.components.detail

import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.navigation.NavigationView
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
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.idleUntil
import ui.fragments.MainFragment

/** Job 4 of the details: the mini detail beside the player shows the programme now on. */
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
    fun releaseWorkManager() = testing.releaseWorkManager()

    @Test
    fun aChannelPlayedOnThePlayerScreenShowsItsProgrammeNowOnBesideThePlayer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_channels, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ExpandableListView>(R.id.channel_list)
        idleUntil { (list.expandableListAdapter?.groupCount ?: 0) > 0 }
        list.expandGroup(0)
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0)

        fun player() = activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment
        fun miniTitle() = player()?.view?.findViewById<View>(R.id.mini_detail_container)
            ?.findViewById<TextView>(R.id.program_title)?.text?.toString()
        idleUntil { miniTitle() == "The Long Coast" }
        assertEquals("The Long Coast", miniTitle())
        assertEquals(View.VISIBLE, player()!!.requireView().findViewById<View>(R.id.mini_detail_area).visibility)
    }
}
