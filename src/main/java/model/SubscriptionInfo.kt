package model

/**
 * A subscription the user holds in the store: its ids and purchase token.
 */
class SubscriptionInfo(
    val subscriptionIds: List<String>,
    val purchaseToken: String
)
