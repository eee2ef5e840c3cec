/*
 * Runs the app's Retrofit service interface and session service against a local BackendServer and
 * checks what the server answers and keeps. Each test gets a fresh server started in its field
 * initialiser and stopped afterwards, so recordings added or deleted in one test never reach
 * another. The first test traces the recording list through add, read and delete. The second reads
 * the error code out of an error body. The third checks that a receipt the backend does not
 * confirm stays in the app's preferences.
 */
package backend

import android.content.Context
import app.core.ids.AppPrefs
import com.lanvonex.core.model.PendingSubscription
import com.lanvonex.core.model.Shop
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.SessionService
import json.GsonProvider
import network.ZapiErrorMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Robolectric supplies the application Context that the purchase test needs for SharedPreferences
 * and SessionService.
 */
@RunWith(RobolectricTestRunner::class)
class BackendServerTest {
    /**
     * The Retrofit base URL is read from the started server, so the client always follows whatever
     * address this instance bound.
     */
    private val server = BackendServer.start(0)
    private val api = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ServiceHeaderProvider::class.java)
    private val errorMapper = ZapiErrorMapper(GsonProvider.get())

    @After
    fun stopServer() = server.stop()

    /**
     * Fetches the playlist again on every call, so each assertion sees the server's state at that
     * moment and not a cached copy.
     */
    private fun recordedIds() = api.playlist.blockingGet().recordings.map { it.id }

    @Test
    fun playlistComesFromDataFileAndKeepsAddedRecordingsUntilDeleted() {
        val playlist = api.playlist.blockingGet()
        // The starting state is three channels and the single recording 5001; the steps below are
        // measured against it.
        assertEquals(3, playlist.channels.size)
        assertEquals(listOf(5001L), playlist.recordings.map { it.id })

        // Adding 5102 appends it after 5001, so the order asserted next is insertion order.
        assertTrue(api.updateRecording("5102").execute().isSuccessful)
        assertEquals(listOf(5001L, 5102L), recordedIds())
        assertEquals(5102L, api.getRecording(5102).blockingGet().recording.id)

        assertTrue(api.deleteRecording("5102").execute().isSuccessful)
        assertEquals(listOf(5001L), recordedIds())
    }

    @Test
    fun unknownRecordingGivesErrorBodyWithNotFoundCode() {
        val response = api.deleteRecording("9").execute()
        // A missing id comes back as a non-successful response; the mapper parses its body into a
        // code.
        assertEquals(Exchange.ERROR_NOT_FOUND, errorMapper.mapResponse(response).code)
    }

    @Test
    fun unpaidPurchaseIsNotConfirmedAndStaysPending() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = AppPrefs(context.getSharedPreferences("backend-test", Context.MODE_PRIVATE))
        // Only the Context, the Retrofit service, the prefs and the error mapper are given; every
        // other dependency is null.
        val service = SessionService(
            context, api, prefs, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, errorMapper, null, null, null, null, null, null, null, null, null, null, null, null
        )

        // await() blocks until verification finishes; no result or error is asserted, only the
        // stored state below.
        service.verifyPurchase(PendingSubscription(Shop.AMAZON, """{"receiptId":"amzn-receipt-open-2"}""")).test().await()

        // Because the backend did not confirm this receipt, the pending subscription in prefs
        // still holds the exact receipt JSON.
        assertEquals("""{"receiptId":"amzn-receipt-open-2"}""", prefs.pendingSubscription.receipt)
    }
}
