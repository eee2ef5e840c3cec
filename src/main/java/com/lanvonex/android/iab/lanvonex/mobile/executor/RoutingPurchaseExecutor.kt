/*
 * Chooses between the cross-grading and normal executors by inspecting the URI's query parameters,
 * passing the same activity and listener through unchanged.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.net.Uri

class RoutingPurchaseExecutor(
    private val normalExecutor: PurchaseExecutor,
    private val crossGradingExecutor: PurchaseExecutor
) : PurchaseExecutor {

    override fun execute(
        uri: Uri,
        activity: Activity,
        onPurchaseExecutionListener: PurchaseExecutionListener
    ) {
        // Cross-grading is checked first, so a URI that satisfies isCrossGrading goes to
        // crossGradingExecutor without the isComplete check.
        if (parseCrossGradingParams(uri).isCrossGrading()) {
            crossGradingExecutor.execute(
                uri,
                activity,
                onPurchaseExecutionListener
            )
        } else  {
            if (parsePurchaseParams(uri).isComplete()) {
                normalExecutor.execute(uri, activity, onPurchaseExecutionListener)
            } else {
                // Thrown synchronously to the caller, and the listener receives no callback in
                // this case.
                throw IllegalStateException(
                    "Essential purchase arguments are not satisfied in query parameters!"
                )
            }
        }
    }
}
