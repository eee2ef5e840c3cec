/*
 * Reports store purchases to the backend. Each report builds a small JSON body with package name,
 * first subscription id and purchase token. It wraps the body as a Google-shop pending
 * subscription and sends it through the session service's verifyPurchase. A successful response
 * maps to true, and errors surface through the returned Single.
 */
package app.util

import android.content.Context
import app.core.ids.AppPrefs
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifierAssistant
import com.lanvonex.core.model.PendingSubscription
import com.lanvonex.core.model.Shop
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject
import model.PurchaseDetails
import model.SubscriptionInfo

class PurchaseJsonBuilder(
    private val zapiClientV2: SessionService,
    private val appPrefs: AppPrefs,
    private val trackingHelper: TrackingHelper,
    private val context: Context
) : PurchaseNotifierAssistant {

    /** The purchase goes to the backend for verification; it counts as reported once the backend confirms it. */
    override fun reportPurchase(purchase: PurchaseDetails): Single<Boolean> =
        zapiClientV2.verifyPurchase(PendingSubscription(Shop.GOOGLE, buildPurchaseJson(purchase))).map { true }

    /**
     * Follows the same flow as reportPurchase. The only difference is that the JSON's package name
     * comes from the running app's context instead of the purchase record.
     */
    override fun reportPurchaseHistory(mapped: SubscriptionInfo): Single<Boolean> =
        zapiClientV2.verifyPurchase(PendingSubscription(Shop.GOOGLE, buildSubscriptionJson(mapped))).map { true }

    /**
     * An empty subscription id list yields an empty subscriptionId field. A JSONException while
     * building the object makes the whole body an empty string.
     */
    fun buildSubscriptionJson(info: SubscriptionInfo): String {
        val subscriptionId = info.subscriptionIds.firstOrNull() ?: ""

        try {
            return JSONObject().apply {
                put("packageName", context.packageName)
                put("subscriptionId", subscriptionId)
                put("purchaseToken", info.purchaseToken)
            }.toString()
        } catch (ignored: JSONException) {
            // fall back to an empty string
        }

        return ""
    }

    /**
     * Differs from buildSubscriptionJson only in taking packageName from the purchase details.
     */
    fun buildPurchaseJson(info: PurchaseDetails): String {
        val subscriptionId = info.subscriptionIds.firstOrNull() ?: ""

        try {
            return JSONObject().apply {
                put("packageName", info.packageName)
                put("subscriptionId", subscriptionId)
                put("purchaseToken", info.purchaseToken)
            }.toString()
        } catch (ignored: JSONException) {
            // fall back to an empty string
        }

        return ""
    }

}
