/*
 * Runs a subscription purchase through a billing client wrapper. The steps are: connect, query the
 * product, launch the billing flow, then sort the purchase update into a success or a numeric
 * failure code. Each step runs inside the callback of the one before it, so results come back
 * asynchronously through the two Consumer listeners.
 */
package com.lanvonex.android.iab.purchase

import android.app.Activity
import androidx.core.util.Consumer
import billing.BillingClientWrapper
import com.android.billingclient.api.ProductDetails
import model.BillingPurchase
import model.BillingResult
import model.BillingResult.ResponseCode
import model.ProductQuery
import model.PurchaseDetails
import model.PurchaseResult
import org.json.JSONException
import app.common.Logger
import variant.VariantProvider

class GooglePurchaseInteractor(
    private val variantProvider: VariantProvider,
    private val billingClientWrapper: BillingClientWrapper
) : PurchaseFlow {

    override fun startPurchaseFlow(
        activity: Activity,
        productId: String,
        onPurchaseFlowSuccessListener: Consumer<PurchaseResult>,
        onPurchaseFlowFailedListener: Consumer<Int>
    ) {

        Logger.d(TAG, "Purchase was started!")

        // Nothing is queried until the connection callback fires; if connecting fails, the failure
        // listener gets 9009 and no query is made.
        billingClientWrapper.startConnection(
            {
                queryAndStartFlow(
                    productId,
                    activity,
                    onPurchaseFlowSuccessListener,
                    onPurchaseFlowFailedListener
                )
            },
            { onPurchaseFlowFailedListener.accept(9009) }
        )
    }

    /**
     * Ends the billing connection, which connection-based calls such as acknowledgePurchase depend
     * on.
     */
    override fun destroy() {
        billingClientWrapper.endConnection()
    }

    private fun wrapPurchase(purchase: ProductDetails): BillingPurchase = BillingPurchase(purchase)

    /**
     * Purchases in any state other than 1 are silently skipped here, with no call to either
     * listener.
     */
    private fun emitPurchase(
        billingResult: BillingResult?,
        purchase: PurchaseDetails,
        onSuccess: Consumer<PurchaseResult>
    ) {
        if (purchase.purchaseState() == 1) {
            try {
                // If building the result throws JSONException, it is rethrown as
                // IllegalStateException and the acknowledgement below is skipped.
                onSuccess.accept(PurchaseResult(billingResult, purchase))
            } catch (e: JSONException) {
                throw IllegalStateException("Failed to create purchase object!")
            }

            // Acknowledgement happens only after the success listener returns, and only for
            // purchases not already acknowledged.
            if (!purchase.isAcknowledged()) {
                billingClientWrapper.acknowledgePurchase(purchase)
            }
        }
    }

    /**
     * Turns the billing response code into a success or a failure code. A null result or any code
     * not listed here falls through to 9005.
     */
    private fun processPurchases(
        billingResult: BillingResult?,
        purchases: List<PurchaseDetails>?,
        onPurchaseFlowSuccessListener: Consumer<PurchaseResult>,
        onPurchaseFlowFailedListener: Consumer<Int>
    ) {

        when (billingResult?.responseCode()) {
            ResponseCode.OK.code -> {
                // Purchases are only emitted when at least one of them is in the purchased state
                if (!purchases.isNullOrEmpty() && purchases.any { it.purchaseState() == 1 }
                ) {
                    // All purchases are passed on, but emitPurchase filters by state, so for
                    // states [1, 2] the success listener fires once.
                    for (purchase in purchases) {
                        emitPurchase(billingResult, purchase, onPurchaseFlowSuccessListener)
                    }
                } else {
                    onPurchaseFlowFailedListener.accept(9005)
                }
            }

            ResponseCode.ITEM_UNAVAILABLE.code -> {
                onPurchaseFlowFailedListener.accept(9006)
            }

            ResponseCode.USER_CANCELED.code -> {
                onPurchaseFlowFailedListener.accept(9010)
            }

            ResponseCode.SERVICE_UNAVAILABLE.code -> {
                onPurchaseFlowFailedListener.accept(9009)
            }

            ResponseCode.ITEM_ALREADY_OWNED.code -> {
                onPurchaseFlowFailedListener.accept(9007)
            }

            else -> {
                onPurchaseFlowFailedListener.accept(9005)
            }
        }
    }

    /**
     * Starts the flow only when the query returned OK; a null result or any other code gives 9005.
     */
    private fun startFlowForProduct(
        billingResult: BillingResult?,
        purchases: List<ProductDetails>,
        productId: String,
        activity: Activity,
        onPurchaseFlowSuccessListener: Consumer<PurchaseResult>,
        onPurchaseFlowFailedListener: Consumer<Int>
    ) {
        if (billingResult != null && billingResult.responseCode() == ResponseCode.OK.code) {
            // Takes the first entry whose product id equals the product id; later duplicates are ignored.
            val productDetails = purchases.firstOrNull { it.productId == productId }

            // The failure listener gets 9006 either when no product has a matching id or when
            // launchBillingFlow returns null. When no product matches, short-circuit evaluation
            // means the flow is never launched.
            if (productDetails == null || billingClientWrapper.launchBillingFlow(
                    activity,
                    wrapPurchase(productDetails),
                    object : BillingClientWrapper.PurchaseUpdateListener {
                        override fun onPurchasesUpdated(
                            billingResult: BillingResult?,
                            purchases: List<PurchaseDetails>?
                        ) {
                            // This runs later, when the billing client reports purchase updates
                            // for the launched flow.
                            processPurchases(
                                billingResult,
                                purchases,
                                onPurchaseFlowSuccessListener,
                                onPurchaseFlowFailedListener
                            )
                        }
                    }
                ) == null
            ) {
                onPurchaseFlowFailedListener.accept(9006)
            }
        } else {
            onPurchaseFlowFailedListener.accept(9005)
        }
    }

    private fun queryAndStartFlow(
        productId: String,
        activity: Activity,
        onPurchaseFlowSuccessListener: Consumer<PurchaseResult>,
        onPurchaseFlowFailedListener: Consumer<Int>
    ) {
        // The query always uses the type "subs" and a single product id, so only that one
        // subscription product is looked up.
        val query = ProductQuery("subs", listOf(productId))
        billingClientWrapper.queryPurchases(query) { billingResult, purchases ->
            startFlowForProduct(
                billingResult,
                purchases,
                productId,
                activity,
                onPurchaseFlowSuccessListener,
                onPurchaseFlowFailedListener
            )
        }
    }

    companion object {
        private const val TAG = "GooglePurchaseInteractorImpl"
    }
}
