/*
 * Callbacks through which an executor reports purchase progress and passes result URLs back to its
 * caller.
 */
package com.lanvonex.android.iab.lanvonex.mobile.executor

interface PurchaseExecutionListener {
    fun onStart()
    fun onError(uri: String)
    fun onSuccess(uri: String)
    fun onRedirect(uri: String)
}
