package com.lanvonex.mobile

import android.content.Context
import android.os.Looper
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import backend.BackendServer
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.google.android.material.navigation.NavigationView
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.provider.RecordingCache
import com.lanvonex.mobile.models.DrawerItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import ui.fragments.DrawerFragment
import zapi.ResponseConverter

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun initImages() = Fresco.initialize(context)

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun menu(activity: MainActivity): Menu =
        activity.findViewById<NavigationView>(R.id.navigation_view).menu

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun launchShowsToolbarAndDrawerWithoutSessionItemsAndChosenItemSwitchesTheScreen() {
        val activity = launch()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.isShown)
        val menu = menu(activity)
        assertNull(menu.findItem(R.id.nav_optional_item))
        assertFalse(menu.findItem(R.id.nav_recordings_empty).isVisible)
        assertTrue(menu.findItem(R.id.nav_highlights).isVisible && menu.findItem(R.id.nav_vod).isVisible)
        assertTrue(menu.findItem(R.id.nav_recordings).isVisible)

        menu.performIdentifierAction(R.id.nav_recordings, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.content_container) as DrawerFragment
        assertEquals(DrawerItem.HUBTYPE_RECORDINGS, screen.drawerItem)
        assertEquals("Recordings", toolbar.title)
        assertTrue(menu.findItem(R.id.nav_recordings).isChecked)
    }

    @Test
    fun emptyRecordingsItemShowsForLoggedInUserUntilRecordingsArrive() {
        val server = BackendServer.start(0)
        try {
            SessionManager(
                context, SessionProvider("tenant-a"), ResponseConverter(server.baseUrl().toHttpUrl()),
                OkHttpClient.Builder().cookieJar(PersistentCookieJar(context)).build()
            ).run {
                hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
                login("anna@example.org", "anna-pass-1").blockingGet()
            }
        } finally {
            server.stop()
        }
        RecordingCache.clear(context)
        val emptyItem = menu(launch()).findItem(R.id.nav_recordings_empty)
        idleUntil { emptyItem.isVisible }
        assertTrue(emptyItem.isVisible)

        RecordingCache.saveAll(context, listOf(RecordingInfo(1)))
        idleUntil { !emptyItem.isVisible }
        assertFalse(emptyItem.isVisible)
    }
}
