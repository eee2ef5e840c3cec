/*
 * Wires up one purchase executor from two: a routing executor that holds a Google purchase
 * executor and a cross-grading one. Each call makes a single validator and a single notifier and
 * shares them between both. Both executors therefore check purchases with the same validator and
 * report through the same assistant, and each call builds a fresh set.
 */
package factory

import android.app.Application
import com.lanvonex.android.iab.crossgrading.CrossGradingInteractor
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifierAssistant
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifierImpl
import com.lanvonex.android.iab.lanvonex.mobile.executor.CrossGradingPurchaseExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.GooglePurchaseExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.PurchaseExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.RoutingPurchaseExecutor
import com.lanvonex.android.iab.purchase.PurchaseFlow
import log.MessageLogger
import module.BillingModule
import validation.PurchaseValidator
import variant.VariantProvider

/**
 * Builds the purchase executor: plain purchases through the Google purchase flow, changes of
 * subscription through cross-grading, both reported to the backend by one notifier.
 */
object ExecutorFactory {
    /**
     * JvmStatic lets Java call createPurchaseExecutor on the class directly, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun createPurchaseExecutor(
        application: Application,
        variantProvider: VariantProvider,
        purchaseNotifierAssistant: PurchaseNotifierAssistant
    ): PurchaseExecutor {
        val validator = PurchaseValidator()
        val notifier = PurchaseNotifierImpl(purchaseNotifierAssistant, MessageLogger())
        return RoutingPurchaseExecutor(
            GooglePurchaseExecutor(validator, PurchaseFlow.Factory.create(application, variantProvider), notifier),
            CrossGradingPurchaseExecutor(
                CrossGradingInteractor(BillingModule.createGoogleBillingWrapper(application)),
                notifier,
                validator
            )
        )
    }
}
