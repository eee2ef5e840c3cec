/*
 * Instances come only from Builder.create(), whose setters return the same builder for chaining.
 * build() copies the builder's current values into read-only properties, so later setter calls do
 * not change an already built params object.
 */
package com.lanvonex.android.iab.crossgrading

/**
 * A change from one subscription (product and purchase token) to another, with its proration mode.
 */
class CrossGradingParams private constructor(
    val newSku: String?,
    val oldSku: String?,
    val oldPurchaseToken: String?,
    val prorationMode: SubscriptionProrationMode
) {
    class Builder private constructor() {
        private var newSku: String? = null
        private var oldSku: String? = null
        private var oldPurchaseToken: String? = null
        private var prorationMode = SubscriptionProrationMode.fromValue("")

        fun setNewSku(sku: String?) = apply { newSku = sku }
        fun setOldSku(sku: String?) = apply { oldSku = sku }
        fun setOldPurchaseToken(token: String?) = apply { oldPurchaseToken = token }
        /**
         * The mode is always resolved through fromValue, a null argument included.
         */
        fun setProrationMode(mode: String?) = apply { prorationMode = SubscriptionProrationMode.fromValue(mode.orEmpty()) }
        fun build() = CrossGradingParams(newSku, oldSku, oldPurchaseToken, prorationMode)

        companion object {
            @JvmStatic
            fun create() = Builder()
        }
    }
}
