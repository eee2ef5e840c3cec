/*
 * Reports purchases and history records, each as a Single that emits whether the report was
 * accepted.
 */
package com.lanvonex.android.iab.lanvonex.common.notifier

import model.PurchaseDetails
import model.SubscriptionInfo
import io.reactivex.Single

interface PurchaseNotifierAssistant {
    fun reportPurchase(purchase: PurchaseDetails): Single<Boolean>

    fun reportPurchaseHistory(mapped: SubscriptionInfo): Single<Boolean>
}
