/*
 * Consumes a purchase receipt by passing its id to the fulfillment notifier.
 */
package com.lanvonex.android.iab.purchase

import fulfillment.FulfillmentNotifier
import io.reactivex.disposables.CompositeDisposable

class AmazonPurchaseService(private val amazonIapWrapper: FulfillmentNotifier) : PurchaseService {

    private val disposables = CompositeDisposable()

    override fun consumeReceipt(receiptId: String) {
        // Forwards the id unchanged, without checking it or handling errors.
        amazonIapWrapper.fulfill(receiptId)
    }
}
