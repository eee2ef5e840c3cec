/*
 * Pure checks with no side effects; null and empty SKUs both fail, and the two redirect URLs must
 * be non-empty.
 */
package validation

import arguments.PurchaseArguments.CrossGradingPurchaseParams
import arguments.PurchaseArguments.PurchaseBasicData

/**
 * A purchase needs a product and both redirect addresses; a change of subscription also the old
 * product and its purchase token.
 */
class PurchaseValidator {
    fun isValid(params: PurchaseBasicData) =
        !params.selectedSku.isNullOrEmpty() && params.successUrl.isNotEmpty() && params.errorUrl.isNotEmpty()

    /**
     * The old purchase's checks run only after the basic data passes.
     */
    fun isValid(params: CrossGradingPurchaseParams) =
        isValid(params.basicData) && !params.oldSku.isNullOrEmpty() && !params.oldPurchaseToken.isNullOrEmpty()
}
