package billing

/**
 * What the backend knows of a purchase receipt.
 */
class PurchaseInfo(val paid: Boolean = false)
