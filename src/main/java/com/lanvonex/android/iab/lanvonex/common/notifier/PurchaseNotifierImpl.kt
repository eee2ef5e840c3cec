/*
 * Reports purchases and history records through the assistant's Singles. It subscribes on the IO
 * scheduler and delivers results on the Android main thread. A purchase report becomes a call to
 * onSuccess or onError. A history report only produces a log line. Each subscription is held in
 * one shared CompositeDisposable.
 */
package com.lanvonex.android.iab.lanvonex.common.notifier

import arguments.PurchaseArguments.PurchaseBasicData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import log.MessageLogger
import model.PurchaseDetails
import model.SubscriptionInfo

class PurchaseNotifierImpl(
    private val purchaseNotifierAssistant: PurchaseNotifierAssistant,
    private val messageLogger: MessageLogger
) : PurchaseNotifier {

    /**
     * Every subscription made by the two notify methods is added here, so one container holds all
     * of them.
     */
    private val disposables = CompositeDisposable()

    private fun logMessage(message: String) {
        // Tags each log line with the runtime class name, so a subclass logs under its own name.
        messageLogger.log(message, this::class.java.name)
    }

    override fun notifyPurchase(
        purchase: PurchaseDetails,
        basicPurchaseData: PurchaseBasicData,
        onSuccess: (PurchaseBasicData) -> Unit,
        onError: (String) -> Unit
    ) {
        // Because of observeOn, onSuccess and onError always run on the main thread, even though
        // the report itself runs on an IO thread.
        disposables.add(
            purchaseNotifierAssistant.reportPurchase(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        if (success) {
                            // The data handed back is the caller's own basicPurchaseData, not
                            // anything taken from the assistant's result.
                            onSuccess(basicPurchaseData)
                        } else {
                            // A false result and an error both report only the error address, so
                            // callers cannot tell rejection from failure.
                            onError(basicPurchaseData.errorUrl)
                        }
                    },
                    { onError(basicPurchaseData.errorUrl) }
                )
        )
    }

    /**
     * Returns immediately; the result only shows up in the log and is never passed back to the
     * caller.
     */
    override fun notifyPurchaseHistory(purchaseHistoryRecord: SubscriptionInfo) {
        disposables.add(
            purchaseNotifierAssistant.reportPurchaseHistory(purchaseHistoryRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        if (success) {
                            // Every branch logs the whole record through its string form, so the
                            // content of the log depends on SubscriptionInfo's toString.
                            logMessage(
                                "Reporting purchase history record to ZAPI was successful state: $success" + "Purchase history record data: $purchaseHistoryRecord"
                            )
                        } else {
                            logMessage(
                                "Reporting purchase history record to ZAPI was not successful" + "Purchase history record data: $purchaseHistoryRecord"
                            )
                        }
                    },
                    { throwable ->
                        logMessage(
                            "Reporting purchase history record to ZAPI was not successful exception message: ${throwable.message}" + "Purchase history record data: $purchaseHistoryRecord"
                        )
                    }
                )
        )
    }
}
