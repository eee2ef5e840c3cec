package com.lanvonex.core.tracking

import advertising.NoAdvertisingIdProvider
import advertising.TokenRequester
import android.content.Context
import backend.BackendServer
import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import com.lanvonex.mobile.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 1 and 2 (advertising id): tracking and the ad id from the app's start, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackingJobTest {
    companion object {
        private lateinit var server: BackendServer

        /** The application reports its id as it starts, so the setting comes first. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer.start(0)
            System.setProperty("zapi.url", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("zapi.url")
            server.stop()
        }
    }

    private fun awaitEvent(kind: String): backend.Store.TrackingEvent {
        val end = System.currentTimeMillis() + 5000
        while (server.store().trackingEvents().none { it.kind == kind } && System.currentTimeMillis() < end) Thread.sleep(20)
        return server.store().trackingEvents().first { it.kind == kind }
    }

    @Test
    fun startReportsTheAppIdAndTheBridgeSendsErrorsWithTheInstallationsUuid() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("com.example.player"), awaitEvent("ADJUST").fields["app_id"])

        val event = activity.graphBinding<BridgeErrorEventFactory>("bridgeErrorEventFactoryProvider").createErrorEvent("no stream")
        val repository = activity.graphBinding<BridgeTrackerRepository>("bridgeTrackerRepositoryProvider")
        assertEquals(BridgeTrackerRepository.SendResult.Success, repository.sendTrackingEvent(event))
        val uuid = activity.getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE).getString("uuid", null)
        val stored = awaitEvent("error")
        assertEquals(listOf(uuid), stored.fields["uuid"])
        assertEquals(listOf("no stream"), stored.fields["message"])
    }

    @Test
    fun aPhoneWithoutAmazonGetsNoAdvertisingId() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val requester = activity.graphBinding<TokenRequester>("tokenRequesterProvider")
        assertTrue(requester is NoAdvertisingIdProvider)
        assertTrue(requester.getAdvertisingId().test().errors().single() is AdvertisingIdNotFoundError)
    }
}
