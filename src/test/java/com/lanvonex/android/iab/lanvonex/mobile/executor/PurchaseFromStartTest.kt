package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.content.Context
import android.net.Uri
import android.os.Looper
import app.core.ids.BaseApplication
import app.util.PurchaseJsonBuilder
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.android.iab.crossgrading.SubscriptionProrationMode
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.mobile.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import json.GsonProvider
import network.ConnectivityMonitor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sessionmodel.HelloRequestParams
import variant.VariantProvider

@RunWith(RobolectricTestRunner::class)
class PurchaseFromStartTest {
    companion object {
        private lateinit var server: BackendServer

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

    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val listener = object : PurchaseExecutionListener {
        override fun onStart() { events += "start" }
        override fun onError(uri: String) { events += "error $uri" }
        override fun onSuccess(uri: String) { events += "success $uri" }
        override fun onRedirect(uri: String) { events += "redirect $uri" }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Anna signs in through the app's graph; the executor reports to the backend over the graph's Retrofit. */
    private val purchase: (String) -> Unit by lazy {
        Fresco.initialize(context)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = context as BaseApplication
        app.daggerComponent.evsaNoManager().run {
            hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
            login("anna@example.org", "anna-pass-1").blockingGet()
        }
        val sessionService = SessionService(
            context, app.daggerComponent.retrofit().create(ServiceHeaderProvider::class.java), app.appPrefs,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            ConnectivityMonitor(GsonProvider.get()), null, null, null, null, null, null, null, null, null, null, null
        )
        val executor = PurchaseExecutor.PurchaseExecutorFactory.createExecutor(
            app, object : VariantProvider {}, PurchaseJsonBuilder(sessionService, app.appPrefs, TrackingHelper(emptySet()), context)
        )
        val run: (String) -> Unit = { query ->
            executor.execute(Uri.parse("app://purchase?$query&iapSuccessUrl=https://shop/ok&iapErrorUrl=https://shop/error"), activity, listener)
            shadowOf(Looper.getMainLooper()).idle()
        }
        run
    }

    private val crossGrade = "selectedSku=premium-year&oldSku=basic-month&oldPurchaseToken=gp-old-1&prorationMode=DEFERRED"

    @Test
    fun changingTheSubscriptionOfAnUnownedPurchaseEndsAtTheErrorAddress() {
        purchase(crossGrade)

        assertEquals(listOf("start", "error https://shop/error"), events)
    }

    @Test
    fun aChangePaidByTheTestIsReportedToTheBackendWhichKeepsItUnconfirmed() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        BillingClient.payNextPurchaseForTest("basic-month", "gp-old-1")
        BillingClient.payNextPurchaseForTest("premium-year", "gp-token-x")

        purchase("selectedSku=basic-month")
        purchase(crossGrade)

        assertNotNull(server.store().verification("gp-old-1"))
        assertNotNull(server.store().verification("gp-token-x"))
        assertEquals(listOf("start", "error https://shop/error", "start", "error https://shop/error"), events)
    }

    @Test
    fun anUnknownProrationModeFallsBackToTimeProration() {
        assertEquals(SubscriptionProrationMode.DEFERRED, SubscriptionProrationMode.fromValue("DEFERRED"))
        assertEquals(SubscriptionProrationMode.IMMEDIATE_WITH_TIME_PRORATION, SubscriptionProrationMode.fromValue("deferred"))
    }

    @Test(expected = IllegalStateException::class)
    fun aPurchaseWithoutProductOrAddressesIsRefused() {
        PurchaseExecutor.PurchaseExecutorFactory.createExecutor(context as BaseApplication, object : VariantProvider {}, PurchaseJsonBuilder(
            org.mockito.Mockito.mock(SessionService::class.java), (context as BaseApplication).appPrefs, TrackingHelper(emptySet()), context
        )).execute(Uri.parse("app://purchase?selectedSku=premium-month"), Robolectric.buildActivity(MainActivity::class.java).get(), listener)
    }
}
