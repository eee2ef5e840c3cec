/*
 * Runs a cross-grade purchase described by a deep-link URI and reports the outcome through a
 * PurchaseExecutionListener. The URI's query parameters are parsed into CrossGradingPurchaseParams
 * by the PurchaseExecutor default method. They are checked by the PurchaseValidator, then turned
 * into CrossGradingParams for the CrossGradingInteractor. A completed purchase is first passed to
 * PurchaseNotifier, and only its success callback leads to onSuccess followed by onRedirect.
 * Cancel and failure callbacks go straight to the error URL, or to the success URL for one failure
 * code.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.net.Uri
import arguments.PurchaseArguments.CrossGradingPurchaseParams
import com.lanvonex.android.iab.crossgrading.CrossGradingException
import com.lanvonex.android.iab.crossgrading.CrossGradingInteractor
import com.lanvonex.android.iab.crossgrading.CrossGradingListener
import com.lanvonex.android.iab.crossgrading.CrossGradingParams
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifier
import model.PurchaseDetails
import validation.PurchaseValidator

class CrossGradingPurchaseExecutor(
    private val crossGradingInteractor: CrossGradingInteractor,
    private val purchaseNotifyingUseCase: PurchaseNotifier,
    private val validator: PurchaseValidator
) : PurchaseExecutor {

    override fun execute(
        uri: Uri,
        activity: Activity,
        onPurchaseExecutionListener: PurchaseExecutionListener
    ) {
        // Parsing comes before validation, so the error URL used when the check fails comes from
        // these same, possibly incomplete, parameters.
        val params = parseCrossGradingParams(uri)

        if (!validator.isValid(params)) {
            onPurchaseExecutionListener.onError(params.basicData.errorUrl)
        } else {
            val crossGradingParams = buildCrossGradingPurchase(params)
            // onStart is called only after validation passes, so an invalid URI produces onError
            // with no onStart before it.
            onPurchaseExecutionListener.onStart()
            crossGradingInteractor.crossGrade(
                activity,
                crossGradingParams,
                object : CrossGradingListener {
                    override fun onPurchase(shopId: String, purchase: PurchaseDetails) {
                        purchaseNotifyingUseCase.notifyPurchase(
                            purchase,
                            params.basicData,
                            {
                                onPurchaseExecutionListener.onSuccess(it.successUrl)
                                // The SKU comes from the notifier's result, not from params, and a
                                // null SKU is sent as an empty string.
                                onPurchaseExecutionListener.onRedirect(it.selectedSku ?: "")
                            },
                            onPurchaseExecutionListener::onError
                        )
                    }

                    override fun onCancel() {
                        onPurchaseExecutionListener.onError(params.basicData.errorUrl)
                    }

                    override fun onFailure(exception: CrossGradingException) {
                        // Error code 9007 is treated as a successful purchase
                        if (exception.code == 9007) {
                            // This path reports success without calling PurchaseNotifier or
                            // onRedirect.
                            onPurchaseExecutionListener.onSuccess(params.basicData.successUrl)
                        } else {
                            onPurchaseExecutionListener.onError(params.basicData.errorUrl)
                        }
                    }
                }
            )
        }
    }

    /**
     * Maps the parsed query values onto the interactor's builder, using basicData's selectedSku as
     * the new SKU; values left null are passed to the builder as they are.
     */
    private fun buildCrossGradingPurchase(params: CrossGradingPurchaseParams): CrossGradingParams {
        return CrossGradingParams.Builder.create()
            .setNewSku(params.basicData.selectedSku)
            .setOldPurchaseToken(params.oldPurchaseToken)
            .setOldSku(params.oldSku)
            .setProrationMode(params.prorationMode)
            .build()
    }
}
