/*
 * Defines the contract for running a purchase from a URI and holds shared helpers that read its
 * query parameters. Implementations call parsePurchaseParams or parseCrossGradingParams, so every
 * executor reads the same keys. The nested factory hands construction to ExecutorFactory.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.app.Application
import android.net.Uri
import arguments.PurchaseArguments.CrossGradingPurchaseParams
import arguments.PurchaseArguments.PurchaseBasicData
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifierAssistant
import factory.ExecutorFactory
import variant.VariantProvider

interface PurchaseExecutor {

    fun execute(
        uri: Uri,
        activity: Activity,
        onPurchaseExecutionListener: PurchaseExecutionListener
    )

    object PurchaseExecutorFactory {
        @JvmStatic
        fun createExecutor(
            application: Application,
            variantProvider: VariantProvider,
            purchaseNotifierAssistant: PurchaseNotifierAssistant
        ): PurchaseExecutor {
            return ExecutorFactory.createPurchaseExecutor(
                application,
                variantProvider,
                purchaseNotifierAssistant
            )
        }
    }

    /**
     * Each absent query parameter becomes null; no defaults are filled in here, so callers must
     * rely on validation or null handling.
     */
    fun parsePurchaseParams(uri: Uri): PurchaseBasicData {
        return PurchaseBasicData(
            selectedSku = uri.getQueryParameter("selectedSku"),
            successUrl = uri.getQueryParameter("iapSuccessUrl"),
            errorUrl = uri.getQueryParameter("iapErrorUrl")
        )
    }

    /**
     * Reuses parsePurchaseParams for basicData, so both executors read the same three base keys;
     * the cross-grading keys oldSku, oldPurchaseToken and prorationMode are also null when
     * missing.
     */
    fun parseCrossGradingParams(uri: Uri): CrossGradingPurchaseParams {
        return CrossGradingPurchaseParams(
            basicData = parsePurchaseParams(uri),
            oldSku = uri.getQueryParameter("oldSku"),
            oldPurchaseToken = uri.getQueryParameter("oldPurchaseToken"),
            prorationMode = uri.getQueryParameter("prorationMode")
        )
    }

    companion object
}
