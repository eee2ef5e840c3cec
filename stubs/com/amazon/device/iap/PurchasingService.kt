// Stand-in for the Amazon In-App Purchasing SDK (no registry serves it): there is no Amazon
// store on this device, so fulfillment reports are kept here per receipt instead of being sent.
package com.amazon.device.iap

import com.amazon.device.iap.model.FulfillmentResult

object PurchasingService {
    private val fulfillments = mutableMapOf<String, FulfillmentResult>()

    @JvmStatic
    fun notifyFulfillment(receiptId: String, result: FulfillmentResult) {
        synchronized(fulfillments) { fulfillments[receiptId] = result }
    }

    /** The fulfillment reported for the receipt, if any, for a test to read. */
    @JvmStatic
    fun fulfillmentOf(receiptId: String): FulfillmentResult? = synchronized(fulfillments) { fulfillments[receiptId] }
}
