/*
 * Runs a standard purchase from a deep-link URI. The query parameters become PurchaseBasicData and
 * are validated, and the selected SKU is then handed to PurchaseFlow along with success and
 * failure callbacks. A successful flow goes through PurchaseNotifier before the listener receives
 * onSuccess and onRedirect. A failed flow reports the success URL for code 9007 and the error URL
 * otherwise. It follows the same steps as the cross-grading executor, except that it has no
 * separate cancel callback.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.net.Uri
import com.lanvonex.android.iab.purchase.PurchaseFlow
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifier
import validation.PurchaseValidator

class GooglePurchaseExecutor(
    private val validator: PurchaseValidator,
    private val googlePurchaseInteractor: PurchaseFlow,
    private val purchaseNotifyingUseCase: PurchaseNotifier
) : PurchaseExecutor {

    override fun execute(
        uri: Uri,
        activity: Activity,
        onPurchaseExecutionListener: PurchaseExecutionListener
    ) {
        val purchaseParams = parsePurchaseParams(uri)
        if (!validator.isValid(purchaseParams)) {
            onPurchaseExecutionListener.onError(purchaseParams.errorUrl)
        } else {
            onPurchaseExecutionListener.onStart()
            // A null selectedSku is passed to the flow as an empty string, after validation has
            // already run.
            googlePurchaseInteractor.startPurchaseFlow(
                activity,
                purchaseParams.selectedSku ?: "",
                onPurchaseFlowSuccessListener = { result ->
                    purchaseNotifyingUseCase.notifyPurchase(
                        result.purchaseDetails,
                        purchaseParams,
                        {
                            onPurchaseExecutionListener.onSuccess(it.successUrl)
                            onPurchaseExecutionListener.onRedirect(it.selectedSku ?: "")
                        },
                        onPurchaseExecutionListener::onError
                    )
                },
                onPurchaseFlowFailedListener = { errorCode ->
                    // Error code 9007 is treated as a successful purchase
                    if (errorCode != null && errorCode == 9007) {
                        // A null error code fails the null check and falls through to the error
                        // URL; code 9007 skips both the notifier and onRedirect.
                        onPurchaseExecutionListener.onSuccess(purchaseParams.successUrl)
                    } else {
                        onPurchaseExecutionListener.onError(purchaseParams.errorUrl)
                    }
                }
            )
        }
    }
}
