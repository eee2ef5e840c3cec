/*
 * Declares receipt consumption and a factory that builds the Amazon implementation from a context.
 */
package com.lanvonex.android.iab.purchase

import android.content.Context
import module.BillingModule
import service.BillingService

interface PurchaseService : BillingService {
    fun consumeReceipt(receiptId: String)

    object Factory {
        @JvmStatic
        fun create(context: Context): PurchaseService {
            // Each call creates a new wrapper for the service it returns.
            val amazonIapWrapper = BillingModule.createAmazonIapWrapper(context)
            return AmazonPurchaseService(amazonIapWrapper)
        }
    }
}
