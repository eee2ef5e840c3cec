/*
 * Static factory methods, callable from Java, that build the Amazon fulfillment notifier and the
 * Google billing client wrapper from a context.
 */
package module

import android.content.Context
import billing.BillingClientWrapper
import fulfillment.FulfillmentNotifier

/**
 * Builds the store wrappers the purchase services work through.
 */
object BillingModule {
    @JvmStatic
    fun createAmazonIapWrapper(context: Context): FulfillmentNotifier = FulfillmentNotifier.create(context)

    @JvmStatic
    fun createGoogleBillingWrapper(context: Context) = BillingClientWrapper(context)
}
