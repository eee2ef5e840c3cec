/*
 * Checks that a purchase verification the backend rejects with error code 322 is kept as pending,
 * so it can be retried. The API is mocked to fail with an HTTP 503 whose JSON body carries that
 * code. The service gets only a context, the API, preferences and a Gson error mapper; every other
 * dependency is null.
 */
package com.lanvonex.core.service.retrofit

import android.content.Context
import app.core.ids.AppPrefs
import com.google.gson.Gson
import com.lanvonex.core.model.PendingSubscription
import com.lanvonex.core.model.Shop
import io.reactivex.Single
import network.ZapiErrorMapper
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SessionServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun purchaseRejectedWithCode322StaysPendingForRetry() {
        val prefs = AppPrefs(context.getSharedPreferences("session-test", Context.MODE_PRIVATE))
        val api = mock(ServiceHeaderProvider::class.java)
        val error = HttpException(Response.error<Any>(503, """{"code":322}""".toResponseBody()))
        // Mockito answers only these exact arguments; any other call returns null.
        `when`(api.verifyPurchase("amazon", "receipt-1", false)).thenReturn(Single.error(error))
        val service = SessionService(
            context, api, prefs, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, ZapiErrorMapper(Gson()), null, null, null, null, null, null, null, null, null, null, null, null
        )

        // The original HttpException reaches the subscriber unchanged.
        service.verifyPurchase(PendingSubscription(Shop.AMAZON, "receipt-1")).test().assertError(error)

        // The receipt is still stored as pending after the failure.
        assertEquals("receipt-1", prefs.pendingSubscription.receipt)
    }
}
