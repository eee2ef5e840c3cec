package model

import com.android.billingclient.api.ProductDetails

/**
 * A product to buy in the store; for a change of subscription, with the purchase it replaces and
 * the proration mode's code.
 */
class BillingPurchase(
    val productDetails: ProductDetails,
    val oldPurchaseToken: String? = null,
    val prorationMode: Int = 0
)
