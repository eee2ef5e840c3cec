/*
 * Checks that SessionManager keeps what a login returns and that the session-state readers
 * interpret it. managerAnswering builds a manager whose OkHttp client never reaches a network: an
 * interceptor answers every request with status 200 and the given JSON. A second manager that
 * answers only {} still reads back the signed-in state, so what the login stored outlives the
 * manager that received it.
 */
package session

import android.content.Context
import app.session.SessionStateMapper
import app.session2.EvsaNoInfoProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sessionconfig.SessionProvider
import sessionstate.SessionState
import sessionstate.SessionState2
import zapi.ZapiBaseUrl

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** A session manager whose backend answers every call with the given JSON. */
    private fun managerAnswering(json: String) = SessionManager(
        context, SessionProvider("tenant-a"), ZapiBaseUrl("http://backend.test/".toHttpUrl()),
        OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }.build()
    )

    @Test
    fun loginIsKeptAndReadBackAsTheSessionState() {
        managerAnswering(
            """{"logged_in":true,"active":true,"country":"de","language":"de","account":{"id":"acc-1","provider":"amazon"}}"""
        ).login("user", "secret").blockingGet()

        val state = SessionStateMapper(managerAnswering("{}")).getSessionState()

        // The expected state combines the account id, flags and locale of the login answer with
        // the tenant given to SessionProvider and the account's provider.
        assertEquals(SessionState2("acc-1", true, "de", "de", null, "tenant-a", "amazon"), state)
    }

    @Test
    fun withoutSessionTheSignInStateIsUnknown() {
        // Without any login, the signed-in flag stays null rather than false.
        assertEquals(SessionState(isSignedIn = null), EvsaNoInfoProvider(managerAnswering("{}")).getSessionState())
    }
}
