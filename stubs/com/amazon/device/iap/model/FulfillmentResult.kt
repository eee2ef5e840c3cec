// Stand-in for the Amazon In-App Purchasing SDK (no registry serves it): the outcome a purchase
// fulfillment is reported with.
package com.amazon.device.iap.model

/**
 * Only FULFILLED here; the Amazon SDK also has UNAVAILABLE.
 */
enum class FulfillmentResult {
    FULFILLED
}
