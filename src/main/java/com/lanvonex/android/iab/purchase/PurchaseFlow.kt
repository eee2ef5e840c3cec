/*
 * Declares the purchase flow contract and a factory that builds the Google implementation on top
 * of a billing wrapper taken from the application.
 */
package com.lanvonex.android.iab.purchase

import android.app.Activity
import android.app.Application
import androidx.core.util.Consumer
import model.PurchaseResult
import module.BillingModule
import service.BillingService
import variant.VariantProvider

interface PurchaseFlow : BillingService {

    fun startPurchaseFlow(
        activity: Activity,
        productId: String,
        onPurchaseFlowSuccessListener: Consumer<PurchaseResult>,
        onPurchaseFlowFailedListener: Consumer<Int>
    )

    object Factory {
        @JvmStatic
        fun create(app: Application, variantProvider: VariantProvider): PurchaseFlow {
            // Each call creates a new wrapper, so separate PurchaseFlow instances do not share a
            // connection.
            val billingClientWrapper = BillingModule.createGoogleBillingWrapper(app)
            return GooglePurchaseInteractor(variantProvider, billingClientWrapper)
        }
    }
}
