// Stand-in for Google Play Billing's BillingClient (no registry serves the billing library). There
// is no Play store on this device: every product asked for is offered as a subscription, and a
// purchase flow ends as the user leaving it unpaid (USER_CANCELED). Only a test's own call to
// payNextPurchaseForTest makes the next purchase of one product paid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.Collections

class BillingClient private constructor(
    private val packageName: String,
    private val purchasesUpdatedListener: PurchasesUpdatedListener
) {
    private var connected = false

    /**
     * Calls the listener at once on the calling thread, unlike Play Billing, which answers
     * asynchronously.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    /**
     * Answers synchronously and returns a product for every id asked for, in the type asked for.
     * Play Billing returns only products that the store defines.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) {
            listener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            return
        }
        listener.onProductDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            params.productList.map { ProductDetails(it.productId, it.productType) }
        )
    }

    /** The store's answer goes to the client's PurchasesUpdatedListener; the result tells whether the flow started. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val update = params.subscriptionUpdateParams
        if (!connected) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        if (update != null && update.oldPurchaseToken !in soldTokens) return BillingResult(BillingResponseCode.ITEM_NOT_OWNED)
        val productId = params.productDetailsParamsList.first().productDetails.productId
        val token = synchronized(paidForTest) { paidForTest.remove(productId) }
        if (token == null) {
            // The listener is called before launchBillingFlow returns, whereas Play Billing calls
            // it later, once the store's purchase screen is done.
            purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        } else {
            soldTokens.add(token)
            purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult(BillingResponseCode.OK),
                mutableListOf(Purchase(packageName, listOf(productId), token, Purchase.PurchaseState.PURCHASED, false))
            )
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = if (params.purchaseToken in soldTokens) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        listener.onAcknowledgePurchaseResponse(BillingResult(code))
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Does nothing in this stub. Play Billing's build throws unless this was called.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(context.packageName, checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        private val paidForTest = mutableMapOf<String, String>()
        private val soldTokens: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** For tests only: the next purchase of this product is paid, under this purchase token. */
        @JvmStatic
        fun payNextPurchaseForTest(productId: String, purchaseToken: String) {
            synchronized(paidForTest) { paidForTest[productId] = purchaseToken }
        }
    }
}

class BillingResult(val responseCode: Int)

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}
