/*
 * Abstracts receipt fulfillment; the factory always returns the context-based notifier.
 */
package fulfillment

import android.content.Context

interface FulfillmentNotifier {
    fun fulfill(receiptId: String)

    companion object Factory {
        fun create(context: Context): FulfillmentNotifier = ContextFulfillmentNotifier(context)
    }
}
