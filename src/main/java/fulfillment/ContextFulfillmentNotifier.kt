/*
 * Reports a receipt to the Amazon in-app purchasing service, always with the FULFILLED result.
 */
package fulfillment

import android.content.Context
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult

internal class ContextFulfillmentNotifier(private val context: Context) : FulfillmentNotifier {
    override fun fulfill(receiptId: String) = PurchasingService.notifyFulfillment(
            receiptId,
            FulfillmentResult.FULFILLED
    )
}
