package com.lanvonex.android.iab.lanvonex.common.notifier

import model.PurchaseDetails
import model.SubscriptionInfo
import records.PurchaseRecords

interface PurchaseNotifier {
    fun notifyPurchase(
        purchase: PurchaseDetails,
        basicPurchaseData: PurchaseRecords.BasicData,
        onSuccess: (PurchaseRecords.BasicData) -> Unit,
        onError: (String) -> Unit
    )

    /**
     * Reports history without a callback; the outcome is only logged.
     */
    fun notifyPurchaseHistory(purchaseHistoryRecord: SubscriptionInfo)
}
