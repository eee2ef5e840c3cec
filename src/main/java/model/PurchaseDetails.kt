package model

/**
 * A store purchase: the app it was made for, the subscriptions it bought and its token.
 */
class PurchaseDetails(
    val packageName: String,
    val subscriptionIds: List<String>,
    val purchaseToken: String
)
