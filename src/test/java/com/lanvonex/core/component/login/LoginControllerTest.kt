package com.lanvonex.core.component.login

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieSyncManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import analytics.TrackerRegistry
import app.core.ids.AppPrefs
import app.core.ids.ExtendedAppConfig
import app.dialog.DialogHelper
import app.network.NetworkStatus
import app.strings.StringProvider
import com.einsundeinstv.player.R
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.lanvonex.android.coremodule.util.CompositeCrashLogger
import com.lanvonex.android.coremodule.util.DeviceInfoProvider
import com.lanvonex.core.provider.SloganProvider
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.ZapiService
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.ssomanager.SsoManager
import io.reactivex.Single
import network.ZapiErrorMapper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recorder.AnalyticsTracker
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import storage.LocalStorageManager
import zapi.ZapiBaseUrl

@RunWith(RobolectricTestRunner::class)
class LoginControllerTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val session = SessionManager(
        context, SessionProvider("tenant-a"), ZapiBaseUrl(backend.server.baseUrl().toHttpUrl()),
        OkHttpClient.Builder().cookieJar(PersistentCookieJar(context)).build()
    ).also {
        // hello blocks with blockingGet, so the session exists before any login. If hello fails,
        // it throws here and the test instance cannot be built.
        it.hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
    }
    /**
     * Only the host's hideProgress sets this flag, so it tells the tests that a login succeeded.
     */
    private var loginDone = false


    /** The login form of the login screen, built by hand as the object graph would, on the given view. */
    private fun loginScreen(root: View): AbstractLoginController {
        CookieSyncManager.createInstance(context)
        TrackerRegistry.setPaTrackers(AnalyticsTracker::class)
        val prefs = AppPrefs(context.getSharedPreferences("login-test", Context.MODE_PRIVATE))
        val config = ExtendedAppConfig(prefs, LocalStorageManager(context))
        val api = mock(ServiceHeaderProvider::class.java)
        // The playlist and favorites requests return Single.never, so they stay pending and emit
        // nothing while the login runs.
        `when`(api.playlist).thenReturn(Single.never())
        val sessionService = SessionService(
            context, api, prefs, null, null, null, null, mock(TrackingHelper::class.java), null, null, config, null,
            null, null, null, null, null, ZapiErrorMapper(Gson()), null, null, null, null, null, null, null, null,
            null, session, null,
            ZapiService.FavoriteStore(mock(ZapiService::class.java).also { `when`(it.getFavorites()).thenReturn(Single.never()) })
        )
        val network = mock(NetworkStatus::class.java)
        // The network mock always reports a connection, and the SSO status observable never emits,
        // so only the form's own login produces results.
        `when`(network.isConnected()).thenReturn(true)
        val ssoManager = mock(SsoManager::class.java)
        `when`(ssoManager.observeSsoStatus()).thenReturn(io.reactivex.Observable.never())
        val presenter = SsoLoginPresenter(
            ssoManager, StringProvider(context), session, sessionService, network, config,
            DeviceInfoProvider(context, GoogleApiAvailability.getInstance()), SloganProvider(),
            CompositeCrashLogger(emptySet()), { ssoManager }, mock(AnalyticsTracker::class.java), prefs
        )
        // An anonymous subclass with no overrides, so the controller's own behaviour is what gets
        // tested.
        val controller = object : AbstractLoginController(
            StringProvider(context), LoginFormView(presenter), SsoView(), ForgotPasswordView(), DialogHelper(context), config
        ) {}
        // The host ignores every call except hideProgress. getFragment and getActivity return
        // null.
        controller.setHost(object : AbstractLoginController.LoginHost {
            override fun setTitle(title: Int) {}
            override fun getFragment(): Fragment? = null
            override fun setViewState(state: ViewState.State, inHistory: Boolean) {}
            override fun isViewAttached() = true
            override fun getActivity(): FragmentActivity? = null
            override fun hideProgress() {
                loginDone = true
            }
            override fun clearPasswordField() {}
        })
        // Binds every view state to the same inflated root before showing LOGIN, so the controller
        // can switch to any state's views within this layout.
        ViewState.State.values().forEach { controller.bindViewState(it, root) }
        controller.showState(ViewState.State.LOGIN, false)
        return controller
    }

    /** Types the e-mail and password into the form, taps log in and waits for the answer. */
    private fun logIn(email: String, password: String): Pair<AbstractLoginController, View> {
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_login, null)
        val controller = loginScreen(root)
        // Fills the form's fields through the inflated views, as a user would, so the controller
        // reads them from its bound views.
        root.findViewById<EditText>(R.id.login_email).setText(email)
        root.findViewById<EditText>(R.id.login_password).setText(password)
        root.findViewById<View>(R.id.login_button).performClick()
        val end = System.currentTimeMillis() + 30000
        // Keeps running the looper while time remains, hideProgress has not been called, and the
        // controller is in a state other than LOGIN. So it stops on success, on a return to LOGIN,
        // or after 30 s.
        while (System.currentTimeMillis() < end && !loginDone && controller.currentState.state != ViewState.State.LOGIN) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return controller to root
    }

    private fun errorOf(root: View) = root.findViewById<android.widget.TextView>(R.id.login_error).text.toString()

    @Test
    fun rightPasswordLogsTheUserIn() {
        logIn("anna@example.org", "anna-pass-1")

        assertTrue(loginDone)
        assertEquals("acc-anna", session.getSessionInfo()!!.accountId)
        assertTrue(session.getSessionInfo()!!.isLoggedIn)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndTheFormStays() {
        val (controller, root) = logIn("anna@example.org", "wrong")

        // The error label shows the backend's refusal with its code, and the form stays visible in
        // the LOGIN state.
        assertEquals("Something went wrong (203)", errorOf(root))
        assertEquals(ViewState.State.LOGIN, controller.currentState.state)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.login_form).visibility)
        assertFalse(loginDone)
        assertFalse(session.getSessionInfo()!!.isLoggedIn)
    }

    @Test
    fun emptyPasswordShowsTheErrorWithoutAsking() {
        val (controller, root) = logIn("anna@example.org", "")

        // An empty password gets its own message, and the session stays logged out.
        assertEquals("Please enter your password", errorOf(root))
        assertEquals(ViewState.State.LOGIN, controller.currentState.state)
        assertFalse(session.getSessionInfo()!!.isLoggedIn)
    }
}
