/*
 * Runs purchases the way the app does after start-up: a signed-in account, a launched MainActivity
 * and the SessionService bound in the activity's graph. The activity and the purchase function are
 * lazy, so the sign-in and the activity are created only in tests that use them, and at most once
 * per test. Queued test payments, the trampoline io scheduler and the shared class-rule backend
 * decide whether a purchase ends at the error or the success address. The remaining tests check
 * Amazon fulfilment after verification, parsing of the proration mode and refusal of a URI without
 * addresses.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.content.Context
import android.net.Uri
import android.os.Looper
import app.core.ids.BaseApplication
import app.util.PurchaseJsonBuilder
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.lanvonex.core.model.PendingSubscription
import com.lanvonex.core.model.Shop
import com.lanvonex.core.tracking.graphBinding
import com.android.billingclient.api.BillingClient
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.android.iab.crossgrading.SubscriptionProrationMode
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.mobile.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.idleUntil
import variant.VariantProvider

@RunWith(RobolectricTestRunner::class)
class PurchaseFromStartTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Listener callbacks in call order, as "kind uri" strings.
     */
    private val events = mutableListOf<String>()
    private val listener = object : PurchaseExecutionListener {
        override fun onStart() { events += "start" }
        override fun onError(uri: String) { events += "error $uri" }
        override fun onSuccess(uri: String) { events += "success $uri" }
        override fun onRedirect(uri: String) { events += "redirect $uri" }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private val activity by lazy {
        // Fresco is initialised before the activity is built, and the backend sign-in happens
        // before it too, so the activity's graph starts with a logged-in session.
        Fresco.initialize(context)
        backend.signIn("anna@example.org", "anna-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Anna's app reports through the graph's session service over the graph's Retrofit. */
    private val purchase: (String) -> Unit by lazy {
        // The cast assumes the test application is a BaseApplication; it supplies the app prefs.
        val app = context as BaseApplication
        // Takes the SessionService from the activity's graph by its binding name, so purchases
        // report over the graph's Retrofit and session.
        val sessionService = activity.graphBinding<SessionService>("sessionServiceProvider")
        val executor = PurchaseExecutor.PurchaseExecutorFactory.createExecutor(
            app, object : VariantProvider {}, PurchaseJsonBuilder(sessionService, app.appPrefs, TrackingHelper(emptySet()), context)
        )
        // Each call puts the given query before the fixed success and error addresses, executes it
        // and then drains the main looper.
        val run: (String) -> Unit = { query ->
            executor.execute(Uri.parse("app://purchase?$query&iapSuccessUrl=https://shop/ok&iapErrorUrl=https://shop/error"), activity, listener)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The lambda is the lazy value, so the executor is built once per test and reused by every
        // purchase in it.
        run
    }

    /**
     * Crossgrade query: the new SKU, the old SKU with its token, and DEFERRED as the proration
     * mode.
     */
    private val crossGrade = "selectedSku=premium-year&oldSku=basic-month&oldPurchaseToken=gp-old-1&prorationMode=DEFERRED"

    @Test
    fun changingTheSubscriptionOfAnUnownedPurchaseEndsAtTheErrorAddress() {
        // No earlier purchase in this test paid the old token, so the change ends at the error
        // address.
        purchase(crossGrade)

        assertEquals(listOf("start", "error https://shop/error"), events)
    }

    @Test
    fun aChangePaidByTheTestIsReportedToTheBackendWhichKeepsItUnconfirmed() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Two payments are queued, one for each purchase below, and each SKU gets its own token.
        BillingClient.payNextPurchaseForTest("basic-month", "gp-old-1")
        BillingClient.payNextPurchaseForTest("premium-year", "gp-token-x")

        purchase("selectedSku=basic-month")
        // The first purchase pays the old SKU; the crossgrade then pays the new SKU against the
        // old token.
        purchase(crossGrade)

        assertNotNull(backend.server.store().verification("gp-old-1"))
        assertNotNull(backend.server.store().verification("gp-token-x"))
        // The backend recorded both verifications but confirmed neither, so both runs end at the
        // error address.
        assertEquals(listOf("start", "error https://shop/error", "start", "error https://shop/error"), events)
    }

    @Test
    fun aPurchasePaidByTheTestThatTheBackendConfirmsEndsAtTheSuccessAddress() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        BillingClient.payNextPurchaseForTest("premium-month", "gp-paid-1")

        purchase("selectedSku=premium-month")
        // The success path needs more looper work after the first idle, so the test waits until
        // all three callbacks have arrived.
        idleUntil { events.size == 3 }

        assertNotNull(backend.server.store().verification("gp-paid-1"))
        // A confirmed purchase ends at the success address and then redirects with the bought SKU.
        assertEquals(listOf("start", "success https://shop/ok", "redirect premium-month"), events)
    }

    /** The session service's purchase service fulfils at Amazon only the Amazon receipts the backend confirms. */
    @Test
    fun anAmazonReceiptIsFulfilledOnceTheBackendConfirmsIt() {
        val sessionService = activity.graphBinding<SessionService>("sessionServiceProvider")
        // The open receipt is verified first and the paid one second; only the stored fulfilment
        // is asserted, not the verification results.
        sessionService.verifyPurchase(PendingSubscription(Shop.AMAZON, """{"receiptId":"amzn-receipt-open-2"}""")).test().await()
        sessionService.verifyPurchase(PendingSubscription(Shop.AMAZON, """{"receiptId":"amzn-receipt-paid-1"}""")).test().await()

        assertNull(PurchasingService.fulfillmentOf("amzn-receipt-open-2"))
        // Only the receipt the backend confirmed is fulfilled; the open one has no fulfilment
        // entry at all.
        assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillmentOf("amzn-receipt-paid-1"))
    }

    @Test
    fun anUnknownProrationModeFallsBackToTimeProration() {
        assertEquals(SubscriptionProrationMode.DEFERRED, SubscriptionProrationMode.fromValue("DEFERRED"))
        // fromValue matches case-sensitively, so lowercase "deferred" is unknown and falls back to
        // immediate time proration.
        assertEquals(SubscriptionProrationMode.IMMEDIATE_WITH_TIME_PRORATION, SubscriptionProrationMode.fromValue("deferred"))
    }

    @Test(expected = IllegalStateException::class)
    fun aPurchaseWithoutProductOrAddressesIsRefused() {
        // A mock SessionService is enough because the URI lacks the success and error addresses
        // and is refused before any report; the activity is built but not set up.
        PurchaseExecutor.PurchaseExecutorFactory.createExecutor(context as BaseApplication, object : VariantProvider {}, PurchaseJsonBuilder(
            org.mockito.Mockito.mock(SessionService::class.java), (context as BaseApplication).appPrefs, TrackingHelper(emptySet()), context
        )).execute(Uri.parse("app://purchase?selectedSku=premium-month"), Robolectric.buildActivity(MainActivity::class.java).get(), listener)
    }
}
