/*
 * Drives a VOD series detail screen by loading view states from a repository through RxJava and
 * pushing them onto an attached view. It also runs season selection, ordering with PIN and terms
 * retries, and watchlist toggling. The caller attaches a view and sets vodSeries, then calls
 * reloadSeries or selectSeason, which both go through loadSeries and then applyViewState.
 * placeOrder sends the order and maps failures through handleOrderException; a verified PURCHASE
 * PIN event from the collector started in init puts the PIN on the stored order and places it
 * again. detach disposes every subscription and cancels the coroutine job, so the PIN collector
 * does not restart afterwards.
 */
package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.component.hub.vod.orderflow.AcceptTermsUseCase as AcceptVodTermsAndConditionsUseCase
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState as ConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.createTermsViewState
import com.lanvonex.core.component.hub.vod.orderflow.getConfirmationMessage
import com.lanvonex.core.component.hub.vod.orderflow.getOfferId
import com.lanvonex.core.component.hub.vod.orderflow.getOrderOptionViewStates
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderUseCase as VodOrderUseCase
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.watchlist.AddToWatchListUseCase
import com.lanvonex.core.component.hub.vod.watchlist.RemoveFromWatchListUseCase
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TermsCatalog
import com.lanvonex.core.model.VodSeason
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.pin.data.PinException
import network.ZapiErrorMapper as ZapiExceptionFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pin.PinEvent
import com.lanvonex.core.pin.PinRepository
import pin.PinType
import javax.inject.Provider as SsoManagerProvider
import rxextensions.fireAndForget
import rxextensions.subscribeOnNext
import rxschedulers.RxSchedulers

/**
 * Series states and order results are observed on the main thread before they reach the view,
 * while the PIN collector runs on the injected dispatcher.
 */
class VodSeriesDetailPresenter(
    private val vodTrailerInfoFactory: VodTrailerInfo.Factory,
    private val addToWatchListUseCase: AddToWatchListUseCase,
    private val removeFromWatchListUseCase: RemoveFromWatchListUseCase,
    private val vodSeriesDetailsViewStateRepository: VodSeriesDetailsViewStateRepository,
    private val vodOrderUseCase: VodOrderUseCase,
    private val acceptVodTermsAndConditionsUseCase: AcceptVodTermsAndConditionsUseCase,
    private val pinRepository: SsoManagerProvider<PinRepository>,
    private val pinExceptionFlow: MutableSharedFlow<PinException>,
    private val zapiExceptionFactory: ZapiExceptionFactory,
    dispatcher: CoroutineDispatcher
) {
    /**
     * Must be assigned before loadSeries, showTitle, showSeriesDetails or toggleWatchlist runs, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var vodSeries: VodSeries
    private var seriesDisposable: Disposable? = null
    private var orderDisposable: Disposable? = null
    private var watchlistDisposable: Disposable? = null
    /**
     * Mirrors the last emitted state and is not flipped locally, so a second toggle made before
     * the next emission sends the same add or remove request again.
     */
    private var inWatchlist = false
    private var view: VodSeriesDetailView? = null
    private var selectedSeasonId: String? = null
    /**
     * Never reset, so scrolling to the selected season happens at most once per presenter.
     */
    private var seasonsDispatched = false
    /**
     * Compared with the requested season in loadSeries to decide whether an emission gets a full
     * re-render or only a watchlist button refresh.
     */
    private var pendingSeasonId: String? = null
    private var currentSeason: VodSeason? = null
    /**
     * Holds the last failed order so that a PIN verification can retry it; it is cleared when an
     * order succeeds.
     */
    private var orderOption: OrderOptionViewState?  = null
    var isPurchaseEnabled = false
    private var viewState: VodSeriesDetailsViewState? = null
    private var watchlistUpdated = false
    /**
     * With a SupervisorJob, a failing emit coroutine does not cancel the sibling PIN collector.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + dispatcher)
    private val compositeDisposable = CompositeDisposable()
    init {
        // A verified PIN retries the pending order with that PIN
        scope.launch {
            // The provider is resolved at construction, so the repository must be obtainable at
            // that point.
            pinRepository.get().observe(
                PinType.PURCHASE
            ).collect { event ->
                if (event is PinEvent.Verified) {
                    // When no order is stored, the PIN is dropped and retryOrder does nothing.
                    orderOption?.pin = event.pin
                    retryOrder()
                }
            }
        }
    }

    private fun notifySelectedSeason(state: VodSeriesDetailsViewState) {
        selectedSeasonId?.let {
            // The flag is set even when no season matches, so a later state cannot trigger the
            // scroll; if several seasons share the id, scrollToSeason is called for each of them.
            if (!seasonsDispatched) {
                state.seasons.forEachIndexed { index, seasonState ->
                    if (seasonState.id == it) {
                        view?.scrollToSeason(seasonState, index)
                    }
                }
                seasonsDispatched = true
            }
        }
    }

    /**
     * Returns false for unmatched errors so that placeOrder falls back to a generic VOD type
     * message. The error codes are checked before isPinRequired, so an exception with code 386
     * that also needs a PIN shows the terms view.
     */
    private fun handleOrderException(e: ZapiException, option: OrderOptionViewState): Boolean {
        var handled = true
        when {
            e.code == 386 -> view?.showTermsAndConditions(createTermsViewState(e, viewState?.subtitle), option)
            e.code == 403 || e.code == 589 -> {
                view?.hideLoading()
                // A null catalog leaves the confirmation price message null.
                view?.showConfirmationDialog(buildConfirmation(option, null))
            }
            e.code == 587 -> view?.showVodTypeMessage(option.vodType)
            e.code == 588 -> view?.showVodTypeMessage(option.vodType)
            e.code == 595 -> view?.showVodTypeMessage(option.vodType)
            e.isPinRequired -> {
                view?.showPurchaseDetails(
                    currentSeason?.title ?: "",
                    option.quality.name,
                    option.price,
                    option.vodType)
                // emit is a suspend call, so it runs in its own coroutine on the presenter scope.
                scope.launch {
                    pinExceptionFlow.emit(PinException(e, PinType.PURCHASE))
                }
            }
            else -> handled = false
        }

        return handled
    }

    private fun applyViewState(
        state: VodSeriesDetailsViewState,
        shouldUpdateSeasons: Boolean,
        newEpisodeId: String?
    ) {
        viewState = state
        // Marks the selected season as already rendered, so later emissions for it with
        // shouldUpdateSeasons only refresh the watchlist button.
        if (shouldUpdateSeasons) {
            pendingSeasonId = selectedSeasonId
        }

        state.title?.let { view?.showTitle(it) }
        state.image?.let { view?.showPosterImage(it) }
        view?.showEpisodeCount(state.duration)
        state.credits?.let { view?.showCredits(it) }
        // A null or empty trailer list hides the trailer.
        if (state.trailers.isNullOrEmpty()) view?.hideTrailer() else view?.showTrailer()
        view?.showSeasons(state.seasons, state, shouldUpdateSeasons, newEpisodeId)

        notifySelectedSeason(state)
        if (!state.hasSeasons) {
            view?.hideAvailability()
        }
        updateWatchlistButton(state)
        // Visible only for non-free series whose isPurchaseAvailable is exactly false; a null
        // value hides the actions.
        view?.setWatchActionsVisible(state.isFree.not() && state.isPurchaseAvailable == false)
        state.subtitle?.let { view?.showBrandStatement(it) }
        state.description?.let { view?.showOverview(Overview(it)) }
    }

    /**
     * Reached only when the screen becomes visible.
     */
    private fun updateActionButtons(state: VodSeriesDetailsViewState) {
        if (state.isFree) {
            view?.hideBuyActions()
            view?.hideTrailerButtons()
        } else {
            showPrice(state)
        }
        // Availability also depends on isPurchaseEnabled, a public flag that the caller sets.
        if (state.isOwned && isPurchaseEnabled) {
            view?.showAvailability()
        } else {
            view?.hideAvailability()
        }
    }

    private fun showPrice(state: VodSeriesDetailsViewState) {
        // A null rating or 0f hides the rating; for example, 4.5f is shown.
        state.rating?.let {
            if (it != 0f) {
                view?.showRating(it)
            } else {
                view?.hideRating()
            }
        } ?: run {
            view?.hideRating()
        }

        // Without a price text the buy actions are hidden instead of shown.
        state.priceText?.let { view?.showBuyPrice(it, state.duration) } ?: view?.hideBuyActions()
    }

    private fun updateWatchlistButton(state: VodSeriesDetailsViewState) {
        if (state.isInWatchlist) {
            view?.showWatchActions()
        } else {
            view?.showBuyActions()
        }
    }

    private fun hideActionsAndPrice() {
        view?.hideBuyActions()
        view?.hideTrailerButtons()
        view?.hideRating()
        view?.hideAvailability()
    }

    private fun loadSeries(
        seasonId: String?, episodeId: String?, shouldUpdateSeasons: Boolean
    ) {
        // A null seasonId, or no earlier selection, resets the selection to the series' current
        // season. selectSeason sets selectedSeasonId first, so its explicit choice is kept.
        if (seasonId == null || selectedSeasonId == null) {
            selectedSeasonId = vodSeries.currentSeason?.id
        }
        // Disposes the previous subscription so that only the latest request's states reach the
        // view.
        seriesDisposable?.dispose()
        val observable = vodSeriesDetailsViewStateRepository.observe(vodSeries, seasonId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())

        seriesDisposable = observable.subscribeOnNext { state ->
            if (pendingSeasonId == seasonId && shouldUpdateSeasons) {
                updateWatchlistButton(state)
            } else {
                applyViewState(state, shouldUpdateSeasons, episodeId)
            }
            // These are stored after rendering; buildConfirmation, showSeason and the order
            // methods read currentSeason later.
            currentSeason = state.currentSeason
            inWatchlist = state.isInWatchlist
        }
    }

    private fun buildConfirmation(
        option: OrderOptionViewState,
        vodTermsCatalog: TermsCatalog?
    ): ConfirmationViewState {
        // The price message is filled only when a terms catalog is given.
        var price: String? = null
        vodTermsCatalog?.let {
            price = getConfirmationMessage(it, option)
        }
        // A missing season or view state yields an empty title and null details.
        return ConfirmationViewState(currentSeason?.title ?: "",
                                     price,
                                     option,
                                     viewState?.seriesId,
                                     viewState?.subtitle,
                                     viewState?.description,
                                     viewState?.duration)
    }

    fun reloadSeries(seasonId: String?, episodeId: String?) {
        loadSeries(seasonId, episodeId,false)
    }

    fun showTitle() {
        view?.showPurchaseOnlyDialog(vodSeries.title ?: vodSeries.originalTitle ?: "")
    }

    fun showSeason() {
        currentSeason?.let {
            view?.playTrailer(vodTrailerInfoFactory.crateFromVodSeason(it))
        }
    }

    fun showOrderConfirmation(orderOptionViewState: OrderOptionViewState) {
        // When no terms entry matches the option's VOD type, no dialog is shown.
        currentSeason?.termsCatalog
            ?.find { it.vodType == orderOptionViewState.vodType }
            ?.let {
                view?.showConfirmationDialog(buildConfirmation(orderOptionViewState, it))
            }
    }

    fun selectSeason(seasonId: String, episodeId: String?) {
        selectedSeasonId = seasonId
        loadSeries(seasonId, episodeId, true)
    }

    fun showOrderOptions() {
        // Two or more EST options open a chooser, exactly one goes straight to confirmation, and
        // none does nothing.
        val orders = getOrderOptionViewStates(currentSeason?.termsCatalog, VodType.EST)
        if (orders.size > 1) {
            view?.showOrderOptionsDialog(OrderOptionsViewState(
                viewState?.title ?: "",
                orders,
                viewState?.seriesId,
                viewState?.subtitle,
                viewState?.description,
                viewState?.duration ?: -1), VodType.EST
            )
        } else if (orders.size == 1) {
            showOrderConfirmation(orders.first())
        }
    }

    fun retryOrder() {
        orderOption?.let { order ->
            placeOrder(order)
        }
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        viewState?.let {
            if (!isVisible) {
                hideActionsAndPrice()
            } else {
                updateActionButtons(it)
            }
        }
    }

    fun attach(view: VodSeriesDetailView) {
        this.view = view
    }

    fun showSeriesDetails() {
        view?.onSeriesSelected(vodSeries, selectedSeasonId)
    }

    fun placeOrder(orderOptionViewState: OrderOptionViewState) {
        // Returns silently when the season has no terms catalog or no offer id matches the option.
        val termsCatalog = currentSeason?.termsCatalog ?: return
        val termsId = getOfferId(termsCatalog, orderOptionViewState) ?: return

        // Disposes the previous order so that only one order subscription is live.
        orderDisposable?.dispose()
        orderDisposable = vodOrderUseCase.execute(
            VodOrderUseCase.Params.OrderProductParams(
                currentSeason?.id ?: "",
                termsId,
                orderOptionViewState.pin,
                orderOptionViewState.termsAccepted,
                viewState?.campaign?.token
            )
        )
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                // Clearing the stored option stops a later PIN event from resending a successful
                // order.
                orderOption = null
                view?.hideLoading()
                watchlistUpdated = true
                if (orderOptionViewState.vodType == VodType.EST) {
                    view?.showPurchaseMessage(
                        currentSeason?.title ?: "",
                        orderOptionViewState.quality.name,
                        orderOptionViewState.price)

                    // Only EST purchases reload the series. They pass false, so the new state is
                    // applied in full.
                    loadSeries(selectedSeasonId, null, false)
                }
            }, { throwable ->
                orderOption = orderOptionViewState
                val exception = zapiExceptionFactory.mapError(throwable)
                if (!handleOrderException(exception, orderOptionViewState)) {
                    view?.showVodTypeMessage(orderOptionViewState.vodType)
                }
            })
    }

    fun detach() {
        seriesDisposable?.dispose()
        // A disposed CompositeDisposable disposes anything added later, so a toggle made after
        // detach is cancelled at once.
        compositeDisposable.dispose()
        orderDisposable?.dispose()
        watchlistDisposable?.dispose()
        view = null
        // Cancelling the job ends the PIN collector and any pending PIN emit.
        job.cancel()
    }

    fun toggleWatchlist() {
        watchlistUpdated = true
        // Chooses remove or add from the cached inWatchlist value of the last emitted state.
        val watchlistRequest = if (inWatchlist) {
            removeFromWatchListUseCase.execute(
                RemoveFromWatchListUseCase.Params(vodSeries.id, TeasableType.VOD_SERIES)
            )
        } else {
            addToWatchListUseCase.execute(
                AddToWatchListUseCase.Params(vodSeries.id, TeasableType.VOD_SERIES)
            )
        }
        // The request is added to compositeDisposable so that detach cancels it if it is still
        // running.
        watchlistRequest
            .fireAndForget()
            .addTo(compositeDisposable)
    }
}
