/*
 * Wraps one Play BillingClient and turns its results into the app's own BillingResult and
 * PurchaseDetails types. startConnection must succeed before any queries, launches or
 * acknowledgements are made. Purchase outcomes do not come back from launchBillingFlow. The client
 * sends them to this class, which forwards them to the listener given to the latest launch.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import model.BillingPurchase
import model.BillingResult
import model.ProductQuery
import model.PurchaseDetails

/**
 * The app's side of Play billing: one client connection, product queries, the purchase flow
 * (whose outcome goes to the listener of the flow last launched) and acknowledgements.
 */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {

    interface PurchaseUpdateListener {
        fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<PurchaseDetails>?)
    }

    /**
     * This instance is the client's update listener, so every purchase update, whether launched
     * here or not, arrives in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Only one listener is held. Each launch replaces the previous one, and updates that arrive
     * before any launch are dropped.
     */
    private var purchaseUpdateListener: PurchaseUpdateListener? = null

    fun startConnection(onConnected: () -> Unit, onFailed: () -> Unit) {
        // Only the OK code counts as connected, and any other code calls onFailed.
        billingClient.startConnection { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onConnected() else onFailed()
        }
    }

    fun endConnection() = billingClient.endConnection()

    fun queryPurchases(query: ProductQuery, onResult: (BillingResult?, List<ProductDetails>) -> Unit) {
        // Every id is queried with the one product type the query carries.
        val products = query.productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(query.productType).build()
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
            onResult(BillingResult(result.responseCode), details)
        }
    }

    /** Null when the store did not start the flow. */
    fun launchBillingFlow(activity: Activity, purchase: BillingPurchase, listener: PurchaseUpdateListener): BillingResult? {
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(purchase.productDetails).build())
        )
        // With an old token, the flow replaces that subscription using the given proration mode.
        // Without one, it is a plain purchase.
        purchase.oldPurchaseToken?.let {
            params.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(it)
                    .setReplaceProrationMode(purchase.prorationMode)
                    .build()
            )
        }
        purchaseUpdateListener = listener
        val result = billingClient.launchBillingFlow(activity, params.build())
        // OK only means the flow started, and null covers every other code. The purchase itself is
        // reported later to the listener.
        return if (result.responseCode == BillingClient.BillingResponseCode.OK) BillingResult(result.responseCode) else null
    }

    fun acknowledgePurchase(purchase: PurchaseDetails) {
        // Nothing is reported back, because the result callback does nothing.
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) {}
    }

    override fun onPurchasesUpdated(billingResult: com.android.billingclient.api.BillingResult, purchases: MutableList<Purchase>?) {
        // Each Purchase is copied field by field into PurchaseDetails, and a null purchase list
        // stays null.
        purchaseUpdateListener?.onPurchasesUpdated(
            BillingResult(billingResult.responseCode),
            purchases?.map { PurchaseDetails(it.packageName, it.products, it.purchaseToken, it.purchaseState, it.isAcknowledged) }
        )
    }
}
