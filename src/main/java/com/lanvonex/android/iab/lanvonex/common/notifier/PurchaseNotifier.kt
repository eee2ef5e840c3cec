/*
 * Reports a completed purchase, which answers through success and error callbacks, and reports a
 * subscription history record, which returns nothing to the caller.
 */
package com.lanvonex.android.iab.lanvonex.common.notifier

import arguments.PurchaseArguments.PurchaseBasicData
import model.PurchaseDetails
import model.SubscriptionInfo

interface PurchaseNotifier {
    /**
     * onSuccess receives the same basicPurchaseData that was passed in, and onError receives a
     * String.
     */
    fun notifyPurchase(
        purchase: PurchaseDetails,
        basicPurchaseData: PurchaseBasicData,
        onSuccess: (PurchaseBasicData) -> Unit,
        onError: (String) -> Unit
    )

    fun notifyPurchaseHistory(purchaseHistoryRecord: SubscriptionInfo)
}
