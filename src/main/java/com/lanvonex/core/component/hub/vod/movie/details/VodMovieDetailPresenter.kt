/*
 * Loads a movie's details once, caches them across view attachments and renders them through
 * VodMovieDetailView. setVodMovie must run before attachView, which either re-renders cached
 * details or starts the load; onViewDestroyed drops pending work and the view but keeps the
 * details. Every order entry point builds one EST option, and selecting it runs the store purchase
 * and then a backend report.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import android.app.Activity
import capabilities.Quality
import com.lanvonex.android.iab.lanvonex.common.notifier.PurchaseNotifierAssistant
import com.lanvonex.android.iab.purchase.PurchaseFlow
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.service.response.VodMovieResponse
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import rxschedulers.RxSchedulers

/**
 * Loads a VOD movie's details from the backend and shows them. A free movie, or one ordered here,
 * plays on watch; one with a price shows its buy button, and watch or buy first offers its order
 * option (to buy, EST). A chosen option is bought through the store's purchase flow: only a paid
 * purchase that the backend confirms orders the movie (its confirmation is shown); any other
 * outcome shows the purchase error and the movie stays unordered.
 */
class VodMovieDetailPresenter(
    private val hubService: HubService,
    private val purchaseFlow: PurchaseFlow,
    private val purchaseNotifierAssistant: PurchaseNotifierAssistant,
    private val activity: Provider<Activity>
) {
    /**
     * clear() disposes the load and the purchase reports but leaves the container usable for later
     * purchases.
     */
    private val disposables = CompositeDisposable()
    private var view: VodMovieDetailView? = null
    /**
     * Must be set before attachView for anything to load; its title is overwritten with the
     * backend's once the details arrive.
     */
    private var vodMovie: VodMovie? = null
    private var details: VodMovieResponse? = null
    /**
     * Null until a purchase is confirmed on this presenter; once it is set, isPlayable is true and
     * show hides the buy button.
     */
    private var vodStatus: VodStatus? = null

    fun setVodMovie(vodMovie: VodMovie) {
        this.vodMovie = vodMovie
    }

    fun attachView(view: VodMovieDetailView) {
        this.view = view
        val loaded = details
        if (loaded != null) {
            show(loaded)
            return
        }
        val movie = vodMovie ?: return
        disposables.add(
            hubService.getVodMovie(movie.id)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ details = it; movie.title = it.title; show(it) }, { this.view?.hideProgress() })
        )
    }

    fun onViewDestroyed() {
        disposables.clear()
        view = null
    }

    /**
     * Example: a null productId means the movie is free, so it plays; a productId with a null
     * vodStatus means watch opens the order option instead.
     */
    private val isPlayable: Boolean
        get() = details?.productId == null || vodStatus != null

    private fun show(details: VodMovieResponse) {
        val view = view ?: return
        view.hideProgress()
        view.showTitle(details.title)
        details.description?.also { view.showOverview(Overview(it)) }
        view.hideRatingViews()
        view.hideExtraInfo()
        view.hideRentButton()
        view.hideRentLabels()
        val price = details.price
        // A price alone is not enough: after a confirmed purchase vodStatus is set, so the buy
        // button and labels are hidden.
        if (price != null && vodStatus == null) {
            view.showBuyButton(price, false)
            view.showBuyLabels()
        } else {
            view.hideBuyButton()
            view.hideBuyLabels()
        }
    }

    private fun showOrderOptions() {
        val details = details ?: return
        // A missing price becomes empty text. A missing productId still builds the option, but
        // selecting that option starts no purchase.
        val option = OrderOptionViewState(details.productId, details.price.orEmpty(), VodType.EST, Quality.FHD, true)
        view?.showOrderOptions(OrderOptionsViewState(details.title, listOf(option), details.id, null, null), VodType.EST)
    }

    fun onWatchNowClicked() {
        val movie = vodMovie ?: return
        // Needed because with no details isPlayable would read the productId as null and report
        // the movie as free.
        if (details == null) return
        if (isPlayable) {
            view?.startMoviePlayback(movie, vodStatus, null)
        } else {
            showOrderOptions()
        }
    }

    /**
     * Every buy, rent, price, rent-label and options entry point opens the same single EST option
     * dialog.
     */
    fun onBuyClicked() = showOrderOptions()

    fun onRentClicked() = showOrderOptions()

    fun onPriceClicked() = showOrderOptions()

    fun onRentLabelClicked() = showOrderOptions()

    fun onOrderOptionsClicked() = showOrderOptions()

    /** The movie's details hold nothing beyond what the screen shows. */
    fun onInfoClicked() {
    }

    fun onTrailerClicked() {
        vodMovie?.also { view?.startTrailerPlayback(VodTrailerInfo(it.id)) }
    }

    fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState) {
        val productId = orderOptionViewState.productId ?: return
        val title = details?.title ?: return
        purchaseFlow.startPurchaseFlow(
            activity.get(),
            productId,
            { result ->
                disposables.add(
                    purchaseNotifierAssistant.reportPurchase(result.purchaseDetails)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe({
                            // Set only after the backend accepts the reported purchase; a failed
                            // report shows the purchase error and the movie stays unordered.
                            vodStatus = VodStatus()
                            view?.showConfirmationDialog(OrderConfirmationViewState(title, null, orderOptionViewState, null, null, null, null))
                            details?.also { show(it) }
                        }, { view?.showPurchaseError() })
                )
            },
            { view?.showPurchaseError() }
        )
    }

    /**
     * Renting has no flow of its own: it runs the same purchase as buying.
     */
    fun onRentOptionSelected(orderOptionViewState: OrderOptionViewState) = onOrderOptionSelected(orderOptionViewState)
}
