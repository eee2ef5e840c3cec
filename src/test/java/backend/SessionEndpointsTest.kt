/*
 * Checks the session endpoints of BackendServer through SessionManager, each with its own
 * OkHttpClient and persistent cookie jar. client() builds a manager and completes a hello call
 * before returning it, so every test starts from an existing anonymous session. One test checks
 * that two managers keep separate logins. The other checks that a failed login maps to
 * ERROR_LOGIN_FAILED and leaves the session logged out.
 */
package backend

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.google.gson.Gson
import network.ZapiErrorMapper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import zapi.ZapiBaseUrl

@RunWith(RobolectricTestRunner::class)
class SessionEndpointsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    /**
     * The same hello parameters are used for every client, so the two sessions differ only in
     * their HTTP clients and cookies.
     */
    private val hello = HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null)

    @After
    fun stopServer() = server.stop()

    /** A session manager on its own client, which keeps its cookies like the app's. */
    private fun client() = SessionManager(
        context, SessionProvider("tenant-a"), ZapiBaseUrl(server.baseUrl().toHttpUrl()),
        OkHttpClient.Builder().cookieJar(PersistentCookieJar(context)).build()
    ).also { it.hello(hello, false).blockingGet() }

    @Test
    fun twoUsersEachKeepTheirOwnSession() {
        // Two managers with two OkHttpClients play two users.
        val anna = client()
        val ben = client()

        assertEquals("acc-anna", anna.login("anna@example.org", "anna-pass-1").blockingGet().accountId)
        assertEquals("acc-ben", ben.login("ben@example.org", "ben-pass-2").blockingGet().accountId)
        // Reading the first session again after the second login proves that the second login did
        // not replace it.
        assertEquals("acc-anna", anna.fetchSession().blockingGet().accountId)
    }

    @Test
    fun wrongPasswordGivesLoginErrorAndSessionStaysAnonymous() {
        val manager = client()

        // errors().single() collects the one error the login emitted and fails if there were none
        // or several.
        val error = manager.login("anna@example.org", "wrong").test().await().errors().single()

        assertEquals(Exchange.ERROR_LOGIN_FAILED, ZapiErrorMapper(Gson()).mapError(error).code)
        // The session from hello still exists but is not logged in, so the failed login changed no
        // state; !! throws if there is no session info at all.
        assertFalse(manager.getSessionInfo()!!.isLoggedIn)
    }
}
