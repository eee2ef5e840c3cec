package com.lanvonex.android.iab.lanvonex.common.notifier

import log.MessageLogger
import model.PurchaseDetails
import model.SubscriptionInfo
import records.PurchaseRecords
import tl.b_2

class PurchaseNotifierImpl(
    private val purchaseNotifierAssistant: PurchaseNotifierAssistant,
    private val messageLogger: MessageLogger
) : PurchaseNotifier {

    private val disposables = b_2()

    private fun logMessage(message: String) {
        messageLogger.log(message, this::class.java.name)
    }

    override fun notifyPurchase(
        purchase: PurchaseDetails,
        basicPurchaseData: PurchaseRecords.BasicData,
        onSuccess: (PurchaseRecords.BasicData) -> Unit,
        onError: (String) -> Unit
    ) {
        // The subscription is held in disposables; that container is never cleared in this class,
        // so finished subscriptions stay referenced for the object's lifetime.
        disposables.c(
            purchaseNotifierAssistant.reportPurchase(purchase)
                .I(dm.a_2.e())
                .y(sl.a_2.a())
                .G(
                    { success ->
                        if (success) {
                            onSuccess(basicPurchaseData)
                        } else {
                            // A false result and an error both report only the receipt id, so
                            // callers cannot tell rejection from failure.
                            onError(basicPurchaseData.receiptId)
                        }
                    },
                    { onError(basicPurchaseData.receiptId) }
                )
        )
    }

    /**
     * Every outcome, including errors, is only logged; nothing reaches the caller and no error
     * propagates.
     */
    override fun notifyPurchaseHistory(purchaseHistoryRecord: SubscriptionInfo) {
        disposables.c(
            purchaseNotifierAssistant.reportPurchaseHistory(purchaseHistoryRecord)
                .I(dm.a_2.e())
                .y(sl.a_2.a())
                .G(
                    { success ->
                        if (success) {
                            // The two string parts are joined with no separator, so the log line
                            // runs them together.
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
