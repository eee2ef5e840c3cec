package com.lanvonex.mobile.components.channel

import cm.c
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.service.response.AdResponse
import mvp.BasePresenter
import rx.Schedulers
import tl.c_2

class ChannelAdsPresenter(private val adsRepository: AdsRepository) :
        BasePresenter<ChannelAdsPresenter.ChannelAdsView>() {

    private var disposable: c_2? = null

    fun loadAds() {
        disposable?.dispose()
        // A previous request is disposed first, so only the latest banner response reaches the
        // view.
        disposable = adsRepository.channelsBanner()
                .I(Schedulers.io())
                .y(Schedulers.mainThread())
                .c({
                    view?.showAdsError()
                }, { adResponse ->
                    view?.clearAds()
                    // Old ads are cleared before the new response is shown, so banners do not pile
                    // up.
                    view?.showAds(adResponse)
                })
    }

    /**
     * Disposing stops a pending response from reaching a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    interface ChannelAdsView {
        fun showAds(response: AdResponse)
        fun clearAds()
        fun showAdsError()
    }
}
