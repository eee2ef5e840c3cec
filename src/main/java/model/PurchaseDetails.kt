/*
 * Holds a store purchase as reported; its state and acknowledgement can only be read, through
 * purchaseState and isAcknowledged.
 */
package model

/**
 * A store purchase: the app it was made for, the subscriptions it bought, its token, its state in
 * the store (1 = purchased) and whether it is acknowledged.
 */
class PurchaseDetails(
    val packageName: String,
    val subscriptionIds: List<String>,
    val purchaseToken: String,
    private val state: Int,
    private val acknowledged: Boolean
) {
    fun purchaseState() = state

    fun isAcknowledged() = acknowledged
}
