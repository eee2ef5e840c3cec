/*
 * Defines the subscription proration modes, each tied to a fixed integer code that getCode
 * returns, and lets callers look a mode up by its string name.
 */
package com.lanvonex.android.iab.crossgrading

enum class SubscriptionProrationMode(
    private val code: Int,
    private val value: String,
) {
    UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY(
        0,
        "UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY",
    ),
    IMMEDIATE_WITH_TIME_PRORATION(
        1,
        "IMMEDIATE_WITH_TIME_PRORATION",
    ),
    IMMEDIATE_AND_CHARGE_PRORATED_PRICE(2, "IMMEDIATE_AND_CHARGE_PRORATED_PRICE"),
    IMMEDIATE_WITHOUT_PRORATION(3, "IMMEDIATE_WITHOUT_PRORATION"),
    DEFERRED(4, "DEFERRED"),
    ;

    fun getCode() = code

    companion object Factory {
        /**
         * The name must match exactly, including case, so "deferred" or an empty string is not
         * recognised and returns IMMEDIATE_WITH_TIME_PRORATION rather than throwing.
         */
        fun fromValue(value: String): SubscriptionProrationMode = when (value) {
            "UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY" ->
                UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY
            "IMMEDIATE_WITHOUT_PRORATION" -> IMMEDIATE_WITHOUT_PRORATION
            "IMMEDIATE_WITH_TIME_PRORATION" ->
                IMMEDIATE_WITH_TIME_PRORATION
            "IMMEDIATE_AND_CHARGE_PRORATED_PRICE" ->
                IMMEDIATE_AND_CHARGE_PRORATED_PRICE
            "DEFERRED" -> DEFERRED
            else -> IMMEDIATE_WITH_TIME_PRORATION
        }
    }
}
