/*
 * Connects to billing, looks up the new subscription product by newSku, then launches the purchase
 * flow that replaces the old purchase token with the chosen proration code. Every outcome reaches
 * the CrossGradingListener as a failure code, a cancel or the purchase. A failed connection gives
 * 9009, and a failed lookup or launch gives 9006. The flow's answer is sorted by onResult, and the
 * interactor keeps no state between calls.
 */
package com.lanvonex.android.iab.crossgrading

import android.app.Activity
import billing.BillingClientWrapper
import model.BillingPurchase
import model.BillingResult
import model.BillingResult.ResponseCode
import model.ProductQuery
import model.PurchaseDetails

/**
 * Changes a subscription through Play billing: the new product is bought in place of the old
 * purchase, prorated as the params say.
 */
class CrossGradingInteractor(private val billingClientWrapper: BillingClientWrapper) {

    fun crossGrade(activity: Activity, params: CrossGradingParams, listener: CrossGradingListener) {
        billingClientWrapper.startConnection(
            {
                billingClientWrapper.queryPurchases(ProductQuery("subs", listOfNotNull(params.newSku))) { result, products ->
                    val product = products.firstOrNull { it.productId == params.newSku }
                    // The checks short-circuit, so the flow is launched only after an OK lookup
                    // with a matching product; a null newSku queries an empty list, finds nothing
                    // and fails with 9006.
                    if (result?.responseCode() != ResponseCode.OK.code || product == null ||
                        billingClientWrapper.launchBillingFlow(
                            activity,
                            BillingPurchase(product, params.oldPurchaseToken, params.prorationMode.getCode()),
                            object : BillingClientWrapper.PurchaseUpdateListener {
                                override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<PurchaseDetails>?) =
                                    onResult(billingResult, purchases, listener)
                            }
                        ) == null
                    ) {
                        listener.onFailure(CrossGradingException(9006))
                    }
                }
            },
            { listener.onFailure(CrossGradingException(9009)) }
        )
    }

    private fun onResult(billingResult: BillingResult?, purchases: List<PurchaseDetails>?, listener: CrossGradingListener) {
        // Picks the first purchase whose state is 1; with none, or with a null list, an OK answer
        // still becomes 9005.
        val purchased = purchases?.firstOrNull { it.purchaseState() == 1 }
        when (billingResult?.responseCode()) {
            ResponseCode.OK.code ->
                if (purchased != null) listener.onPurchase(SHOP_ID, purchased) else listener.onFailure(CrossGradingException(9005))
            ResponseCode.USER_CANCELED.code -> listener.onCancel()
            ResponseCode.ITEM_ALREADY_OWNED.code -> listener.onFailure(CrossGradingException(9007))
            else -> listener.onFailure(CrossGradingException(9005))
        }
    }

    private companion object {
        const val SHOP_ID = "google"
    }
}
