/*
 * Drives one season screen of a series: it loads episode view states, sends an episode tap either
 * to playback or to the purchase options, and runs an order from option choice through
 * confirmation to the order request. loadEpisodes must run before the other public methods,
 * because it stores the episode list and the series details that they read. A failed order is
 * mapped to an error code that opens terms, a confirmation dialog, an alert or a pin request. A
 * verified purchase pin, observed from init, replays the last failed option. Three disposables and
 * the coroutine job are released in detachView.
 */
package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.component.hub.vod.orderflow.AcceptTermsUseCase
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState as ConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderUseCase
import com.lanvonex.core.component.hub.vod.orderflow.createTermsViewState
import com.lanvonex.core.component.hub.vod.orderflow.getConfirmationMessage
import com.lanvonex.core.component.hub.vod.orderflow.getOfferId
import com.lanvonex.core.component.hub.vod.orderflow.getOrderOptionViewStates
import com.lanvonex.core.component.hub.vod.series.details.ContentOrderFactory
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.status.VodStatusRepository
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodOrderResponse
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.pin.data.PinException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.lanvonex.core.pin.PinRepository
import io.reactivex.disposables.Disposable
import javax.inject.Provider
import pin.PinEvent
import pin.PinType
import rxextensions.subscribeOnNext
import rxextensions.subscribeOnSuccess
import rxschedulers.RxSchedulers
import app.vod.seasons.EpisodeSeasonsParams
import app.vod.seasons.SeasonForEpisodeResolver
import network.ZapiErrorMapper as ZapiExceptionFactory

/**
 * Presenter for displaying a specific season of a VOD Series.
 *
 * Handles the purchase flow, the pin verification and the playback of episodes.
 */
class VodSeasonPresenter(
    private val vodEpisodeViewStateRepository: EpisodeViewStateRepository,
    private val vodStatusRepository: VodStatusRepository,
    private val contentOrderFactory: ContentOrderFactory,
    private val vodOrderUseCase: OrderUseCase,
    private val acceptVodTermsAndConditionsUseCase: AcceptTermsUseCase,
    private val zapiExceptionFactory: ZapiExceptionFactory,
    private val getSeasonIdUseCase: SeasonForEpisodeResolver,
    private val pinExceptionFlow: MutableSharedFlow<PinException>,
    private val pinRepository: Provider<PinRepository>,
    dispatcher: CoroutineDispatcher,
) {

    /**
     * Every call goes through ?., so results that arrive after detachView are dropped rather than
     * rendered.
     */
    private var view: VodSeasonView? = null

    /**
     * Replaced on each placeOrder call, so the result of an earlier order still in flight is
     * discarded.
     */
    private var orderDisposable: Disposable? = null
    private var episodeDisposable: Disposable? = null
    private var episodesDisposable: Disposable? = null

    /**
     * Set only in the order error handler; the pin observer copies the verified pin into it and
     * places it again.
     */
    private var pendingOrderOption: OrderOptionViewState? = null
    /**
     * Assigned by loadEpisodes; bindSeriesState, showConfirmation, showOrderOptions, playEpisode
     * and the error handler read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vodSeriesDetailsViewState: VodSeriesDetailsViewState
    /**
     * Set by bindSeriesState and supplies the id, title, terms catalogs and campaign token of the
     * order; while null, placeOrder sends nothing and showConfirmation returns early.
     */
    private var seriesState: VodEpisodeViewStateItem2? = null
    /**
     * Taken from the second value of the episode load result and passed to the content order
     * factory; it stays false until a load has emitted.
     */
    private var hasPlayableEpisode = false

    /**
     * A SupervisorJob keeps one failed child coroutine, such as a pin emission, from cancelling
     * the long-running pin observer.
     */
    private val coroutineJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(coroutineJob + dispatcher)
    private var episodes: List<VodEpisode> = emptyList()

    init {
        // Retries the pending order once the pin has been entered.
        coroutineScope.launch {
            // The repository is resolved from its Provider inside the coroutine, and only events
            // of the purchase pin type are collected.
            pinRepository.get()
                .observe(PinType.PURCHASE).collect { state ->
                    if (state is PinEvent.Verified) {
                        // The pin is written into the stored option itself, so the retried order
                        // carries it; with no failed order pending, nothing happens.
                        pendingOrderOption?.pin = state.pin
                        pendingOrderOption?.let { retryOrder(it) }
                    }
                }
        }
    }

    fun attachView(view: VodSeasonView) {
        this.view = view
    }

    /**
     * Rebuilds the content order options from the details saved by loadEpisodes, this episode
     * state and the playable flag as it stands now.
     */
    fun bindSeriesState(vodEpisodeViewState: VodEpisodeViewStateItem2) {
        seriesState = vodEpisodeViewState
        view?.showContentOrderOptions(
            contentOrderFactory.create(
                vodSeriesDetailsViewState,
                vodEpisodeViewState,
                hasPlayableEpisode,
            ),
        )
    }

    fun detachView() {
        orderDisposable?.dispose()
        episodeDisposable?.dispose()
        episodesDisposable?.dispose()
        view = null
        // Cancelling the job ends the pin observer started in init; attachView does not start it
        // again.
        coroutineJob.cancel()
    }

    fun onContentOptionSelected(contentOption: ContentOrderOptionViewState) {
        // An orderable option opens the purchase option flow; any other option only shows an
        // alert.
        if (contentOption.isOrderable) {
            showOrderOptions()
        } else {
            view?.showErrorAlert()
        }
    }

    fun placeOrder(orderOptionViewState: OrderOptionViewState) {
        // The previous order subscription is disposed before a new one is made.
        orderDisposable?.dispose()
        orderDisposable =
            seriesState?.termsCatalogs?.let {
                getOfferId(it, orderOptionViewState)?.let { offerId ->
                    vodOrderUseCase.execute(
                        OrderUseCase.Params.OrderProductParams(
                            seriesState?.id ?: "",
                            offerId,
                            orderOptionViewState.pin,
                            orderOptionViewState.termsAccepted,
                            seriesState?.campaign?.token,
                        ),
                    ).observeOn(RxSchedulers.mainThread())
                        .subscribe(
                            { vodOrderResponse: VodOrderResponse ->
                                if (orderOptionViewState.vodType == VodType.EST) {
                                    // A purchase message is shown only for EST orders; success for
                                    // other types shows nothing.
                                    view?.showPurchaseSuccess(
                                        seriesState?.title ?: "",
                                        orderOptionViewState.quality.name,
                                        orderOptionViewState.price,
                                    )
                                }
                            },
                        ) { throwable ->
                            pendingOrderOption = orderOptionViewState
                            // The option is stored before mapping so that a pin verified later can
                            // replay exactly this order.
                            val e = zapiExceptionFactory.mapError(throwable)
                            // Only errors that isOrderExceptionHandled does not take fall back to
                            // the generic error view.
                            if (!isOrderExceptionHandled(e, orderOptionViewState)) {
                                view?.showError(
                                    orderOptionViewState,
                                )
                            }
                        }
                }
            }
    }

    /**
     * Called when an episode is clicked.
     */
    fun onEpisodeClicked(vodEpisodeViewState: VodEpisodeViewState) {
        // The purchase check comes first, so an episode that both needs purchase and is playable
        // opens the purchase path.
        if (needsPurchase(vodEpisodeViewState)) {
            view?.renderSeriesState(vodEpisodeViewState as VodEpisodeViewStateItem2)
        } else if (isPlayable(vodEpisodeViewState)) {
            playEpisode(vodEpisodeViewState)
        }
    }

    /**
     * Re-enters placeOrder with the same option, which may now carry a pin or accepted terms.
     */
    fun retryOrder(failedOrderOption: OrderOptionViewState) {
        placeOrder(failedOrderOption)
    }

    fun showConfirmation(orderOptionViewState: OrderOptionViewState) {
        // Returns silently when there is no series state, no catalogs, or no catalog whose type
        // matches the option.
        val vodSeason = seriesState?.termsCatalogs ?: return
        val offer =
            vodSeason.firstOrNull { it.vodType == orderOptionViewState.vodType } ?: return
        view?.showConfirmationDialog(
            ConfirmationViewState(
                seriesState?.title ?: "",
                getConfirmationMessage(offer, orderOptionViewState),
                orderOptionViewState,
                vodSeriesDetailsViewState.id,
                vodSeriesDetailsViewState.title,
                vodSeriesDetailsViewState.imageToken,
                vodSeriesDetailsViewState.seasonNumber,
            ),
        )
    }

    private fun showOrderOptions() {
        val typeEST = VodType.EST
        // Only EST options are offered. With two or more, a choice dialog opens; with exactly one,
        // its confirmation opens directly; with none, nothing is shown.
        val orderOptionViewStates = getOrderOptionViewStates(seriesState?.termsCatalogs, typeEST)
        when {
            orderOptionViewStates.size > 1 -> {
                val orderOptionsViewState =
                    OrderOptionsViewState(
                        seriesState?.title ?: "",
                        orderOptionViewStates,
                        vodSeriesDetailsViewState.id,
                        vodSeriesDetailsViewState.title,
                        vodSeriesDetailsViewState.imageToken,
                    )
                view?.showOrderOptionsDialog(
                    orderOptionsViewState,
                    typeEST,
                )
            }

            orderOptionViewStates.size == 1 -> {
                showConfirmation(orderOptionViewStates.first())
            }
        }
    }

    /**
     * Episode states of any other subtype never need purchase.
     */
    private fun needsPurchase(vodEpisodeViewState: VodEpisodeViewState): Boolean =
        when (vodEpisodeViewState) {
            is VodEpisodeViewStateItem -> vodEpisodeViewState.needsPurchase
            is VodEpisodeViewStateItem2 -> vodEpisodeViewState.needsPurchase
            else -> false
        }

    /**
     * Episode states of any other subtype are never playable.
     */
    private fun isPlayable(vodEpisodeViewState: VodEpisodeViewState): Boolean =
        when (vodEpisodeViewState) {
            is VodEpisodeViewStateItem -> vodEpisodeViewState.isPlayable
            is VodEpisodeViewStateItem2 -> vodEpisodeViewState.isPlayable
            else -> false
        }

    /**
     * Resolves the season that contains the episode from the seasons of the series details.
     */
    private fun getSeasonId(episodeId: String, seasons: List<VodSeasonViewState>): String =
        getSeasonIdUseCase.findSeasonIdForEpisode(EpisodeSeasonsParams(episodeId, seasons))

    /**
     * Fetches the VOD status of the episode, then starts its playback.
     * With [forceFirstEpisodePlay] the first episode of the season is played instead.
     */
    private fun playEpisode(vodEpisodeViewState: VodEpisodeViewState, forceFirstEpisodePlay: Boolean = false) {
        // Status errors turn into an empty list, so playback still starts, with a null status.
        val single =
            vodStatusRepository.getVodStatuses(
                vodEpisodeViewState.id,
                TeasableType.VOD_EPISODE,
            )
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .onErrorReturnItem(emptyList())
        single.subscribeOnSuccess { vodStatusList: List<VodStatus> ->
            val episode =
                if (forceFirstEpisodePlay) {
                    episodes.first()
                } else {
                    // An episode that is not in the loaded list is silently not played.
                    episodes.firstOrNull { it.id == vodEpisodeViewState.id } ?: return@subscribeOnSuccess
                }
            // Runtime is turned into milliseconds, e.g. 45 minutes × 60000 = 2,700,000. The terms
            // passed are the first of the first catalog, or null.
            view?.startPlayback(
                VodEpisodePlayableData(
                    episode.id,
                    episode.title ?: "",
                    episode.subtitle ?: "",
                    episode.imageToken,
                    episode.runtimeInMinutes * 60000L,
                    episode.termsCatalogs?.firstOrNull()?.terms?.firstOrNull(),
                    vodSeriesDetailsViewState.seriesId,
                    getSeasonId(episode.id, vodSeriesDetailsViewState.seasons),
                    episode.episodeNumber,
                    episode.seasonNumber,
                ),
                vodStatusList.firstOrNull(),
            )
        }
    }

    /**
     * Returns true when a branch has shown its own UI, so placeOrder skips the generic error.
     */
    private fun isOrderExceptionHandled(zapiException: ZapiException, orderOptionViewState: OrderOptionViewState): Boolean {
        when {
            // Code 386 opens a terms dialog built from the exception and the series title, keeping
            // the option for a retry.
            zapiException.code == 386 -> view?.showTermsAndConditions(
                createTermsViewState(
                    zapiException,
                    vodSeriesDetailsViewState.title,
                ),
                orderOptionViewState,
            )

            // Codes 403 and 589 hide the error and reopen the confirmation without a message.
            zapiException.code == 403 || zapiException.code == 589 -> {
                view?.hideError()
                view?.showConfirmationDialog(
                    ConfirmationViewState(
                        seriesState?.title ?: "",
                        null,
                        orderOptionViewState,
                        vodSeriesDetailsViewState.id,
                        vodSeriesDetailsViewState.title,
                        vodSeriesDetailsViewState.imageToken,
                        vodSeriesDetailsViewState.seasonNumber,
                    ),
                )
            }

            // Codes 587, 588 and 595 each show only the generic alert.
            zapiException.code == 587 -> view?.showErrorAlert()
            zapiException.code == 588 -> view?.showErrorAlert()
            zapiException.code == 595 -> view?.showErrorAlert()
            // Checked after the explicit codes, so a listed code wins over a pin request.
            zapiException.isPinRequired -> {
                view?.showOrderDetails(
                    vodSeriesDetailsViewState.seriesTitle ?: "",
                    orderOptionViewState.quality.name,
                    orderOptionViewState.price,
                    orderOptionViewState.vodType,
                )
                // The emitted exception asks for a purchase pin; once it is verified, the observer
                // in init retries the order.
                coroutineScope.launch {
                    pinExceptionFlow.emit(PinException(zapiException, PinType.PURCHASE))
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Load the episodes for the requested season.
     *
     * @param vodEpisodes The episodes which should be displayed.
     * @param vodSeriesDetailsViewState A [VodSeriesDetailsViewState]
     * @param episodeId The vod episode id which should be scrolled to.
     */
    fun loadEpisodes(
        vodEpisodes: List<VodEpisode>?,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        episodeId: String?,
    ) {
        // A null list is stored as empty, so later lookups by id find nothing instead of failing.
        episodes = vodEpisodes ?: emptyList()
        this.vodSeriesDetailsViewState = vodSeriesDetailsViewState
        // The previous load is disposed so that an older result cannot overwrite the newer episode
        // list.
        episodesDisposable?.dispose()
        val episodeListViewState =
            vodEpisodeViewStateRepository.getEpisodeViewStates(
                episodes,
                vodSeriesDetailsViewState,
                episodeId,
            )
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
        // The result pairs the episode view states with the flag saying whether any episode can be
        // played.
        episodesDisposable = episodeListViewState.subscribeOnNext { result ->
            view?.showEpisodes(result.first)
            // The list scrolls only when a target episode id was given.
            if (episodeId != null) {
                view?.scrollToEpisodeId(episodeId)
            }
            hasPlayableEpisode = result.second
            view?.hideLoading()
        }
    }
}
