/*
 * Loads the channel-list banner from AdsRepository on the io scheduler and delivers it on the main
 * thread to the attached view. On success the view is cleared and then given the response; on
 * error it shows an error state. The single held subscription is replaced on each load and
 * disposed in onDestroy.
 */
package com.lanvonex.mobile.components.channel

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.service.response.AdResponse
import mvp.BasePresenter
import rxschedulers.RxSchedulers

class ChannelAdsPresenter(private val adsRepository: AdsRepository) :
        BasePresenter<ChannelAdsPresenter.ChannelAdsView>() {

    private var disposable: Disposable? = null

    fun loadAds() {
        // Cancels any earlier request so that an older response cannot reach the view after a
        // newer one.
        disposable?.dispose()
        disposable = adsRepository.channelsBanner()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeBy({
                    view?.showAdsError()
                }, { adResponse ->
                    view?.clearAds()
                    view?.showAds(adResponse)
                })
    }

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
