package com.lanvonex.android.iab.purchase

import fulfillment.FulfillmentNotifier
import tl.b_2

class AmazonPurchaseService(private val amazonIapWrapper: FulfillmentNotifier) : PurchaseService {

    private val disposables = b_2()

    /**
     * Consuming a receipt here means reporting it as fulfilled through the wrapper.
     */
    override fun consumeReceipt(receiptId: String) {
        amazonIapWrapper.fulfill(receiptId)
    }
}
