/*
 * Drives PurchaseExecutor from a purchase URI through the billing client and PurchaseJsonBuilder
 * to the SessionService of a shared class-rule backend. The listener turns each callback into a
 * string, so a test asserts the whole order of start, error, success and redirect at once. The
 * preferences show whether a purchase was stored as pending. One test has no paid purchase queued.
 * The other pays one and switches the io scheduler to trampoline so the report to the backend
 * finishes before the assertions.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import app.core.ids.AppPrefs
import app.util.PurchaseJsonBuilder
import com.android.billingclient.api.BillingClient
import com.lanvonex.core.model.Shop
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import json.GsonProvider
import network.ZapiErrorMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import variant.VariantProvider

@RunWith(RobolectricTestRunner::class)
class PurchaseExecutorTest {
    /**
     * The ClassRule creates the backend once for all tests in this class, so its state can carry
     * over between them.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val api = Retrofit.Builder()
        .baseUrl(backend.server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ServiceHeaderProvider::class.java)
    private val prefs = AppPrefs(context.getSharedPreferences("purchase-test", Context.MODE_PRIVATE))
    /**
     * Only the Context, the Retrofit service, the prefs and the error mapper are given; every
     * other dependency is null.
     */
    private val sessionService = SessionService(
        context, api, prefs, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, ZapiErrorMapper(GsonProvider.get()), null, null, null, null, null, null, null, null, null, null, null, null
    )
    /**
     * The executor reports purchases through the same SessionService and prefs that the assertions
     * read.
     */
    private val executor = PurchaseExecutor.PurchaseExecutorFactory.createExecutor(
        RuntimeEnvironment.getApplication(), object : VariantProvider {},
        PurchaseJsonBuilder(sessionService, prefs, TrackingHelper(emptySet()), context)
    )
    private val events = mutableListOf<String>()
    private val listener = object : PurchaseExecutionListener {
        override fun onStart() { events += "start" }
        override fun onError(uri: String) { events += "error $uri" }
        override fun onSuccess(uri: String) { events += "success $uri" }
        override fun onRedirect(uri: String) { events += "redirect $uri" }
    }
    /**
     * The URI carries the SKU to buy and the addresses that success or error must end at.
     */
    private val uri = Uri.parse("app://purchase?selectedSku=premium-month&iapSuccessUrl=https://shop/ok&iapErrorUrl=https://shop/error")

    @After
    fun tearDown() {
        // Removes the trampoline io hook so it cannot leak into later tests.
        RxJavaPlugins.reset()
    }

    private fun purchase() {
        // Each purchase gets a newly set-up Activity; idle() then runs the callbacks posted to the
        // main looper before anything is asserted.
        executor.execute(uri, Robolectric.buildActivity(Activity::class.java).setup().get(), listener)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unpaidStoreEndsThePurchaseAtTheErrorAddressWithoutReportingIt() {
        purchase()

        // With no paid purchase the flow starts and ends at the error address, and nothing is
        // stored as pending.
        assertEquals(listOf("start", "error https://shop/error"), events)
        assertEquals(null, prefs.pendingSubscription)
    }

    @Test
    fun paidPurchaseIsReportedToTheBackendWhichKeepsItPendingUntilItConfirmsIt() {
        // Trampoline runs io work on the calling thread, so the backend report completes inside
        // purchase().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Makes the billing client's next purchase of this SKU succeed with this token, which the
        // assertions below find at the backend and in prefs.
        BillingClient.payNextPurchaseForTest("premium-month", "gp-token-1")

        purchase()

        // Even a paid purchase ends at the error address, because the backend reports it unpaid.
        assertEquals(listOf("start", "error https://shop/error"), events)
        assertFalse(api.getPurchaseInfo("gp-token-1").blockingGet().paid)
        assertEquals(Shop.GOOGLE, prefs.pendingSubscription.shop)
        // The receipt stored as pending is the purchase JSON and carries the purchase token.
        assertTrue(prefs.pendingSubscription.receipt.contains("\"purchaseToken\":\"gp-token-1\""))
    }
}
