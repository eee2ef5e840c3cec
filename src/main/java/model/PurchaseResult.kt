package model

/**
 * A purchase the store reports as made, with the store's answer it came in.
 */
class PurchaseResult(val billingResult: BillingResult?, val purchaseDetails: PurchaseDetails)
