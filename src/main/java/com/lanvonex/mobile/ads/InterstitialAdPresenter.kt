/*
 * Fetches an interstitial ad response for a signed-in user and hands it to the attached view.
 * Requests run on the io scheduler and results come back on the main thread. Detaching disposes
 * the pending request.
 */
package com.lanvonex.mobile.ads

import com.lanvonex.core.model.AdStyle
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import io.reactivex.disposables.Disposable
import rx.subscribeWithErrorHandling
import rxschedulers.RxSchedulers
import sessionmanager.ZSessionManager

class InterstitialAdPresenter(private val sessionManager: ZSessionManager, private val zapiInterface: ServiceHeaderProvider) {
    private var view: AdResponseListener? = null
    private var subscription: Disposable? = null

    fun attachView(view: AdResponseListener) {
        this.view = view
    }

    fun detachView() {
        view = null
        subscription?.dispose()
    }

    fun loadAdIfSignedIn() {
        if (sessionManager.isLoggedIn()) {
            loadAd()
        }
    }

    private fun loadAd() {
        // Cancels any earlier request so that only one response can reach the view.
        subscription?.dispose()
        subscription = zapiInterface.getAdResponse(AdStyle.INTERSTITIAL.serialized, null)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWithErrorHandling({
                // The safe call drops the response if the view has been detached.
                view?.onAdResponse(it)
            })
    }
}
