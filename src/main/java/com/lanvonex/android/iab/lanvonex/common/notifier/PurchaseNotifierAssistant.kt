package com.lanvonex.android.iab.lanvonex.common.notifier

import model.PurchaseDetails
import model.SubscriptionInfo
import ql.y_2

interface PurchaseNotifierAssistant {
    /**
     * Emits whether the backend accepted the purchase report.
     */
    fun reportPurchase(purchase: PurchaseDetails): y_2<Boolean>

    fun reportPurchaseHistory(mapped: SubscriptionInfo): y_2<Boolean>
}
