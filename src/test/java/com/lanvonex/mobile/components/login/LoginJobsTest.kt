/*
 * Runs the login and onboarding flows end to end under Robolectric, against a backend rule that
 * the whole class shares. Each run starts from the main activity with no logged-in session, which
 * hands over to the onboarding activity. Tests fill in the login form, press single sign-on
 * buttons or drive the web login. They then check the session as a newly built session manager
 * reads it, and which activity is started next. Tests that log in end with signOut, because
 * openLogin depends on the main activity finding no logged-in session. Web views are checked by
 * fetching their last loaded URL from the backend directly.
 */
package com.lanvonex.mobile.components.login

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.session.SessionStateMapper
import app.session2.EvsaNoInfoProvider
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.lanvonex.mobile.MainActivity
import com.lanvonex.ssomanager.SsoManager
import com.lanvonex.ssomanager.SsoType
import com.lanvonex.mobile.components.channel.ChannelsFragment
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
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
import session.SessionManager
import storage.LocalStorageManager
import sessionconfig.SessionProvider
import sessionstate.SessionState
import zapi.ZapiBaseUrl
import testing.BackendStandIn
import testing.binding
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * The Robolectric application, used by Fresco, the session manager and the single sign-on test
     * accounts.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Fresco must be initialized before any activity here inflates its image views.
     */
    @Before
    fun initImages() = Fresco.initialize(context)

    /** The session the app keeps, read as the other screens read it. */
    private fun sessionManager() = SessionManager(
        context, SessionProvider("tenant"), ZapiBaseUrl(backend.server.baseUrl().toHttpUrl()), OkHttpClient()
    )

    /** Clears the stored session until no late answer of the login brings it back. */
    private fun signOut() {
        // Gives up after 30 seconds without failing. Each round sleeps 10 × 30 ms, so there are at
        // most about 100 rounds, and the main looper is drained between sleeps so that pending
        // login callbacks land before the next check.
        val end = System.currentTimeMillis() + 30000
        do {
            // Cleared again on every round, since a callback that lands after the clear can store
            // a logged-in session once more.
            sessionManager().clearSession()
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        } while (sessionManager().getSessionInfo()?.isLoggedIn == true && System.currentTimeMillis() < end)
    }

    /** From the launcher without a signed-in session to the onboarding screen's screen of the tag. */
    private fun openLogin(tag: String = LoginFragment.TAG): OnboardingActivity {
        // setup() runs the main activity's start, which finds no logged-in session and starts
        // onboarding instead of showing content.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // The onboarding activity is built from the very intent the main screen started, so any
        // extras in it reach the activity.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        // Fragments are added only after pending work runs, so the helper waits until the
        // requested one has a view.
        idleUntil { onboarding.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return onboarding
    }

    /** The page the web view shows, as the stand-in serves it. */
    private fun WebView.page(): String {
        // Robolectric's web view only records the URL it was asked to load, so the page is fetched
        // here from the backend with that same URL.
        val url = shadowOf(this).lastLoadedUrl
        // Only pages served by the backend rule can be fetched this way.
        assertTrue(url.startsWith(backend.server.baseUrl()))
        // use closes the response after its body is read, and a missing body fails on !!.
        return backend.client().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
    }

    /**
     * Looked up on each call, so it follows the fragment's current view; it fails on !! once the
     * login fragment is gone.
     */
    private fun OnboardingActivity.loginView(): View =
        supportFragmentManager.findFragmentByTag(LoginFragment.TAG)!!.requireView()

    private fun OnboardingActivity.login(user: String, password: String) {
        loginView().findViewById<EditText>(R.id.login_email).setText(user)
        loginView().findViewById<EditText>(R.id.login_password).setText(password)
        // The click comes after both fields are set, so validation sees the values given; an empty
        // string leaves its field empty.
        loginView().findViewById<View>(R.id.login_button).performClick()
    }

    private fun OnboardingActivity.text(id: Int) = loginView().findViewById<TextView>(id).text.toString()

    @Test
    fun firstStartWithoutSessionShowsTheLoginForm() {
        val activity = openLogin()
        assertEquals(View.VISIBLE, activity.loginView().findViewById<View>(R.id.login_form).visibility)
        assertEquals("Log in", activity.text(R.id.login_state_title))
        // The start asked the stand-in for an anonymous session and keeps it.
        assertEquals(SessionState(isSignedIn = false), EvsaNoInfoProvider(sessionManager()).getSessionState())
    }

    @Test
    fun twoUsersLogInWithTheirOwnSessionAndLandOnTheMainScreen() {
        // Each user gets a fresh launch and is signed out at the end, because openLogin needs the
        // main screen to find no logged-in session.
        for ((user, password, account) in listOf(
            Triple("anna@example.org", "anna-pass-1", "acc-anna"),
            Triple("ben@example.org", "ben-pass-2", "acc-ben"))) {
            val activity = openLogin()
            activity.login(user, password)
            // The onboarding activity finishing is the sign that the login has completed.
            idleUntil { activity.isFinishing }

            assertTrue(activity.isFinishing)
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // Read through a new session manager, so this checks what the login stored.
            val state = SessionStateMapper(sessionManager()).getSessionState()
            assertEquals(account, state.accountId)
            assertEquals(true, state.isLoggedIn)
            signOut()
        }
    }

    @Test
    fun wrongPasswordAndEmptyFieldShowTheirErrorsAndTheFormStays() {
        val activity = openLogin()
        // An empty e-mail is refused before any request is made, so its error is checked at once
        // without waiting.
        activity.login("", "anna-pass-1")
        assertEquals("Please enter your e-mail address", activity.text(R.id.login_error))

        activity.login("anna@example.org", "wrong")
        // The wrong password needs the backend's answer, so the test waits until its error code
        // appears in the message.
        idleUntil { activity.text(R.id.login_error).contains("203") }
        assertEquals("Something went wrong (203)", activity.text(R.id.login_error))
        assertEquals(View.VISIBLE, activity.loginView().findViewById<View>(R.id.login_form).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forgotPasswordStepOpensFromHelpAndCancelOrBackFromTheEmailFieldGoesBackToTheForm() {
        val activity = openLogin()
        val root = activity.loginView()
        // The help link swaps the login form for the forgot-password form inside the same fragment
        // view, which is why root stays valid.
        root.findViewById<View>(R.id.login_help).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.forgot_password_form).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.login_form).visibility)
        assertEquals("Forgot password?", activity.text(R.id.login_state_title))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.forgot_password_customer_support).visibility)

        // Cancel restores the form and hides the e-mail field again.
        root.findViewById<View>(R.id.forgot_password_cancel).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.login_form).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.til_forgot_password).visibility)
        assertEquals("Log in", activity.text(R.id.login_state_title))

        root.findViewById<View>(R.id.login_help).performClick()
        root.findViewById<EditText>(R.id.til_forgot_password).apply { setText("anna@example.org"); requestFocus() }
        // Both key actions are sent because the back key is handled as a down-up pair. With focus
        // in the e-mail field, back only returns to the form and the activity does not finish.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.login_form).visibility)
        assertEquals("Log in", activity.text(R.id.login_state_title))
    }

    /** Whether each shown single sign-on button is enabled, null for a hidden one (Google's needs Play services, which the device lacks). */
    private fun OnboardingActivity.ssoButtons() = listOf(R.id.login_sso_google, R.id.login_sso_amazon, R.id.login_sso_facebook)
        .map { loginView().findViewById<View>(it) }.map { if (it.isShown) it.isEnabled else null }

    @Test
    fun singleSignOnWithAnAccountOnTheDeviceLogsItsUserInAndLandsOnTheMainScreen() {
        // Registers a device account for SsoType.Amazon before the screen opens, so its sign-on
        // buttons come up enabled.
        SsoManager.signInAccountForTest(context, SsoType.Amazon, "anna-amazon-token")
        val activity = openLogin()
        // Order is login_sso_google, login_sso_amazon, login_sso_facebook: the first is hidden and
        // the other two are enabled.
        assertEquals(listOf(null, true, true), activity.ssoButtons())
        activity.loginView().findViewById<View>(R.id.login_sso_amazon).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("acc-anna", SessionStateMapper(sessionManager()).getSessionState().accountId)
        signOut()
    }

    @Test
    fun aSessionLostBeforeSingleSignOnIsAskedForAgainSoTheNextTryLogsIn() {
        SsoManager.signInAccountForTest(context, SsoType.Amazon, "anna-amazon-token")
        val activity = openLogin()
        // The app's own cookie jar, looked up by its binding name, which holds the session
        // requested at start.
        val cookies = binding<PersistentCookieJar>("persistentCookieJarProvider")
        val url = backend.server.baseUrl().toHttpUrl()
        // Each cookie stored for the backend's URL is saved again with an expiry of 1 ms after the
        // epoch. That removes it from the jar, so the session is gone before any sign-on.
        cookies.saveFromResponse(url, cookies.loadForRequest(url).map {
            Cookie.Builder().name(it.name).value(it.value).hostOnlyDomain(it.domain).path(it.path).expiresAt(1).build()
        })
        // The first click finds no session, so the test waits until a new one has been requested
        // and its cookie stored.
        activity.loginView().findViewById<View>(R.id.login_sso_amazon).performClick()
        idleUntil { cookies.loadForRequest(url).isNotEmpty() }
        // The second click logs in with that new session.
        activity.loginView().findViewById<View>(R.id.login_sso_amazon).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        signOut()
    }

    @Test
    fun singleSignOnWithoutAnAccountOnTheDeviceIsDisabledAndAProviderThatRefusesShowsTheUnknownError() {
        // With no device account for any provider, both shown sign-on buttons are disabled.
        assertEquals(listOf(null, false, false), openLogin().ssoButtons())

        SsoManager.signInAccountForTest(context, SsoType.Amazon, "anna-amazon-token")
        val activity = openLogin()
        // Only SsoType.Amazon has a device account, so the login_sso_facebook provider refuses and
        // its error code appears in the message.
        activity.loginView().findViewById<View>(R.id.login_sso_facebook).performClick()
        idleUntil { activity.text(R.id.login_error).isNotEmpty() }
        assertEquals("Something went wrong(9015)", activity.text(R.id.login_error))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aWebLoginUsersFormLoginGoesOnToTheTenantsPageWhoseEndLogsTheSessionInForTheMainScreen() {
        // Stored before the first screen starts, so every screen in this test reads these
        // settings.
        LocalStorageManager(context).setValue("""{"settings": {"login": {"value": true}}}""")
        val form = openLogin()
        form.login("cleo@example.org", "cleo-pass-3")
        idleUntil { form.isFinishing }
        // The main screen sends the session that names the account but is not logged in to the sign-in: the web login.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        // The main screen has started onboarding again, and building it from that intent makes it
        // open the web login fragment.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag(LoginWebFragment.TAG)?.view != null }
        val web = activity.findViewById<WebView>(R.id.webView)
        // The page holds a form that posts to weblogin, relative to the backend's base URL.
        assertTrue(web.page().contains("<form method=\"post\" action=\"weblogin\">"))

        // The page's form as the web view sends it; its answer moves on to weblogin/done.
        val sent = FormBody.Builder().add("login", "cleo@example.org").add("password", "cleo-pass-3").build()
        // Robolectric's web view submits nothing, so the post is sent to the backend directly and
        // its response is closed unread.
        backend.client().newCall(Request.Builder().url(backend.server.baseUrl() + "weblogin").post(sent).build()).execute().close()
        val client = shadowOf(web).webViewClient
        // weblogin itself stays in the web view, because the client does not take over loading it.
        assertFalse(client.shouldOverrideUrlLoading(web, backend.server.baseUrl() + "weblogin"))
        // weblogin/done is taken over by the client, which ends onboarding; the session is then
        // logged in.
        assertTrue(client.shouldOverrideUrlLoading(web, backend.server.baseUrl() + "weblogin/done"))
        idleUntil { activity.isFinishing }
        assertEquals(true, SessionStateMapper(sessionManager()).getSessionState().isLoggedIn)

        val next = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // With a logged-in session, the main screen starts no further activity and shows the
        // channels in its content container.
        assertEquals(null, shadowOf(next).nextStartedActivity)
        assertTrue(next.supportFragmentManager.findFragmentById(R.id.content_container) is ChannelsFragment)
        signOut()
    }

    @Test
    fun customerSupportLinkOpensTheSignUpPageInTheOnboardingWebViewAndBackLeavesItPageByPage() {
        val activity = openLogin()
        activity.loginView().findViewById<View>(R.id.login_help).performClick()
        activity.loginView().findViewById<View>(R.id.forgot_password_customer_support).performClick()
        // The onboarding web view fragment's root view is the web view itself.
        val web = activity.supportFragmentManager.findFragmentByTag(OnboardingWebviewFragment.TAG)!!.requireView() as WebView
        assertTrue(web.page().contains("Sign up"))

        // A link to another site is taken over and started as an activity, with that URL as its
        // data.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.example.org/terms"))
        assertEquals("https://www.example.org/terms", shadowOf(activity).nextStartedActivity.dataString)

        // Robolectric's web view keeps no history, so canGoBack is set by hand. With history, back
        // steps the web view back once and keeps the fragment.
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        // Without history, back pops the fragment, and executePendingTransactions commits that
        // removal before the checks run.
        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(OnboardingWebviewFragment.TAG))
        assertEquals(View.VISIBLE, activity.loginView().findViewById<View>(R.id.login_form).visibility)
    }
}
