package com.lanvonex.mobile.components.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ids.BaseApplication
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.prefs.LoginPreferences
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.mobile.views.SettingsSpinnerView
import com.lanvonex.mobile.views.SettingsSwitchView
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.BackendStandIn
import testing.idleUntil
import okhttp3.Request
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * The Robolectric application, through which the preferences the app writes are read back.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The application resolves the backend's address as it starts, so the property is set first. */
    companion object {
        // @get:ClassRule together with @JvmStatic exposes the companion property as a static
        // getter, which JUnit requires of a class rule, so the server runs once for all tests of
        // the class.
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun initImages() = Fresco.initialize(context)

    /** Signs Anna in, starts the app and opens the drawer's settings entry. */
    private fun openSettings(): ActivityController<MainActivity> {
        // The session is opened before setup() builds the activity, so the app starts with it
        // already in place.
        backend.signIn("anna@example.org", "anna-pass-1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().openDrawerItem(R.id.nav_settings)
        // Idling runs the fragment change the drawer item posted, so the settings views exist when
        // the controller is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun consents(activity: MainActivity): LinearLayout = activity.findViewById(R.id.layout_settings_consents)

    @Test
    fun settingsShowTheirSectionsAndWriteBackTheChangedBitrateWhenStopped() {
        val controller = openSettings()
        val activity = controller.get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_container) is SettingsFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.developer_settings_item).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settings_privacy_settings).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settings_pip_switch).visibility)
        // Waiting for all three rows avoids counting a layout that is only partly filled.
        idleUntil { consents(activity).childCount == 3 }
        assertEquals(3, consents(activity).childCount)

        // Bitrate.LOW.ordinal serves as the spinner position, which holds only while the spinner
        // lists the bitrates in enum order.
        activity.findViewById<SettingsSpinnerView>(R.id.settings_wifi_bitrate_settingsspinner).setSelection(Bitrate.LOW.ordinal)
        shadowOf(Looper.getMainLooper()).idle()
        // The preferences are read only after pause().stop(), so the test covers the write-back on
        // stop; the mobile bitrate, left untouched, must still read HIGH.
        controller.pause().stop()

        assertEquals(Bitrate.LOW, LoginPreferences(context, GsonProvider).getSettings().wifiBitrate)
        assertEquals(Bitrate.HIGH, LoginPreferences(context, GsonProvider).getSettings().mobileBitrate)
    }

    @Test
    fun privacyPolicyLinkOpensTheBackendsPageWhenTheAppNamesNone() {
        val activity = openSettings().get()
        activity.findViewById<TextView>(R.id.settings_privacy_policy).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(backend.server.baseUrl() + "privacy", intent.dataString)
    }

    @Test
    fun togglingConsentsStoresThemByFrameworkAndTheBackendKeepsTheAnswers() {
        val activity = openSettings().get()
        idleUntil { consents(activity).childCount == 3 }
        // Every row holds its own consent_switch, so the switch is looked up inside its row rather
        // than in the activity, where the id occurs three times.
        val switches = (0 until 3).map { consents(activity).getChildAt(it).findViewById<SettingsSwitchView>(R.id.consent_switch) }
        assertFalse(switches.any { it.isChecked })

        switches[0].isChecked = true
        switches[1].isChecked = true
        switches[2].isChecked = true

        // Consents are stored under keys that start with consent_ and end in the framework's name,
        // so the test matches by suffix; the iab entry holds a set of vendor ids rather than a
        // boolean.
        val prefs = context.getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE)
        val keys = prefs.all.filterKeys { it.startsWith("consent_") }
        assertTrue(keys.any { (key, value) -> key.endsWith("_general_analytics") && value == true })
        assertTrue(keys.any { (key, value) -> key.endsWith("_google_ad-personalisation") && value == true })
        assertTrue(keys.any { (key, value) -> key.endsWith("_iab") && (value as Set<*>).contains("vendor-755") })

        // Going back and reopening settings builds the consent rows anew, so any switches checked
        // afterwards must come from the kept answers rather than from the old views.
        activity.onBackPressed()
        activity.openDrawerItem(R.id.nav_settings)
        shadowOf(Looper.getMainLooper()).idle()
        // The wait also needs the last switch checked, because the rows can appear before their
        // state has been applied.
        idleUntil { consents(activity).childCount == 3 && consents(activity).getChildAt(2).findViewById<SettingsSwitchView>(R.id.consent_switch).isChecked }
        assertTrue((0 until 3).all { consents(activity).getChildAt(it).findViewById<SettingsSwitchView>(R.id.consent_switch).isChecked })
    }

    @Test
    fun logoutEndsTheSessionAtTheBackendReportsItAndTheSignInReplacesTheMainScreen() {
        val activity = openSettings().get()
        activity.findViewById<TextView>(R.id.logoutTextView).performClick()
        // Logout completes asynchronously, and the wait ends as soon as any activity start is
        // queued.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Back on the sign-in leaves the app: no main screen stays under it.
        assertTrue(activity.isFinishing)
        // backend.client() shares the app's cookie jar, so this request asks about the app's own
        // session.
        val session = backend.client().newCall(Request.Builder().url(backend.server.baseUrl() + "v2/session").build()).execute().body!!.string()
        assertTrue(session, session.contains("\"logged_in\":false"))
        idleUntil { backend.server.store().trackingEvents().any { it.kind == "APP_LOGOUT" } }
        assertTrue(backend.server.store().trackingEvents().any { it.kind == "APP_LOGOUT" })
    }

    @Test
    fun deviceIdOfTheSettingsIsTheInstallationsId() {
        val activity = openSettings().get()

        // appPrefs is reached by casting the Robolectric application to BaseApplication, which
        // works only while the test app is one.
        assertEquals((context as BaseApplication).appPrefs.uuid, activity.findViewById<TextView>(R.id.settings_uuid).text.toString())
    }
}
