/*
 * Runs InAppMessagingRepository over the started app's own Retrofit, taken from its component,
 * against the class-rule backend. The test asks for a message for the open_shop trigger and
 * reports it viewed. It then expects the same request to come back as a Failure holding
 * EmptyResponseException.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.core.tracking.graphBinding
import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import com.lanvonex.mobile.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import service.InAppMessagingService

/** In-app messages from the stand-in over the started app's backend client. */
@RunWith(RobolectricTestRunner::class)
class InAppMessagingRepositoryTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Test
    fun messageOfRequestedTypeIsGivenUntilViewedThenNoneIsLeft() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val repository = InAppMessagingRepository(
            activity.graphBinding<Retrofit>("retrofitProvider").create(InAppMessagingService::class.java)
        )
        // The cast fails the test on a Failure, and msg-upgrade is the message the backend holds
        // for that trigger.
        val message = (repository.getMessage(listOf("open_shop")) as MessageResult.Success).message
        assertEquals("msg-upgrade", message.id)

        assertEquals(TrackResult.Success("ok"), repository.trackMessageView("msg-upgrade"))

        // The request is the same as before, so only the view report in between changes the
        // answer.
        val next = repository.getMessage(listOf("open_shop"))
        assertTrue((next as MessageResult.Failure).throwable is EmptyResponseException)
    }
}
