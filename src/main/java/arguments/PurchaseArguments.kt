/*
 * Holds purchase link data in plain classes, with checks that tell whether enough was given.
 */
package arguments

/**
 * What a purchase link asks for: the product and where to go after success or failure; a change
 * of subscription also names the one it replaces.
 */
object PurchaseArguments {
    /** An address left out of the link reads as empty. */
    class PurchaseBasicData(val selectedSku: String?, successUrl: String?, errorUrl: String?) {
        val successUrl = successUrl.orEmpty()
        val errorUrl = errorUrl.orEmpty()

        /**
         * Example: a SKU with an empty error address is incomplete.
         */
        fun isComplete() = selectedSku != null && successUrl.isNotEmpty() && errorUrl.isNotEmpty()
    }

    class CrossGradingPurchaseParams(
        val basicData: PurchaseBasicData,
        val oldSku: String?,
        val oldPurchaseToken: String?,
        val prorationMode: String?
    ) {
        /**
         * The proration mode is not needed for this to count as a change of subscription.
         */
        fun isCrossGrading() = oldSku != null && oldPurchaseToken != null
    }
}
