package com.lanvonex.mobile.ads

import com.lanvonex.core.model.AdStyle
import com.lanvonex.core.service.retrofit.ZapiInterface
import rx.subscribeWithErrorHandling
import schedulers.Schedulers
import session.ZSessionManager
import tl.c_2

class InterstitialAdPresenter(private val sessionManager: ZSessionManager, private val zapiInterface: ZapiInterface) {
    private var view: AdResponseListener? = null
    private var subscription: c_2? = null

    fun attachView(view: AdResponseListener) {
        this.view = view
    }

    /**
     * Disposing here stops a pending response from reaching a detached view.
     */
    fun detachView() {
        view = null
        subscription?.dispose()
    }

    /**
     * Signed-out users never trigger a request.
     */
    fun loadAdIfSignedIn() {
        if (sessionManager.isLoggedIn()) {
            loadAd()
        }
    }

    private fun loadAd() {
        // Any earlier request is cancelled so only the newest response reaches the view.
        subscription?.dispose()
        subscription = zapiInterface.getAdResponse(AdStyle.INTERSTITIAL.serialized, null)
            .I(Schedulers.io())
            .y(Schedulers.mainThread())
            .subscribeWithErrorHandling({
                view?.onAdResponse(it)
            })
    }
}
