/*
 * Receives crossGrade's outcome: the purchase with its shop id, a cancel, or a coded failure.
 */
package com.lanvonex.android.iab.crossgrading

import model.PurchaseDetails

interface CrossGradingListener {
    fun onPurchase(shopId: String, purchase: PurchaseDetails)
    fun onCancel()
    fun onFailure(exception: CrossGradingException)
}
