/*
 * Declares what a season's presenter can ask of its screen. It covers showing the mixed list of
 * both row kinds and scrolling to one row by id. It covers walking an order through its options,
 * confirmation, terms and result, and reporting errors as an inline message or an alert. It also
 * covers starting playback of an episode with its order status, which may be null.
 */
package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.player.types.VodEpisodePlayableData

/**
 * The episode list of one season as its presenter drives it: the episodes, their order sheets and
 * dialogs, order results and errors, and the playback of an episode.
 */
interface VodSeasonView {
    fun showEpisodes(vodEpisodeViewStates: List<VodEpisodeViewState>)
    fun scrollToEpisodeId(vodEpisodeId: String)
    /**
     * Takes only the purchase-required row kind, the one carrying terms catalogs and a campaign.
     */
    fun renderSeriesState(vodEpisodeViewState: VodEpisodeViewStateItem2)
    fun showContentOrderOptions(createOrderViewState: ContentOrderViewState)
    fun showOrderOptionsDialog(orderOptions: OrderOptionsViewState, vodType: VodType)
    fun showConfirmationDialog(confirmationViewState: OrderConfirmationViewState)
    /**
     * The terms path and the error path both receive the order option that failed, so the view
     * knows which option the message concerns.
     */
    fun showTermsAndConditions(termsAndConditions: TermsAndConditions, failedOrderOption: OrderOptionViewState)
    fun showOrderDetails(title: String, quality: String, price: String, vodType: VodType)
    fun showPurchaseSuccess(title: String, quality: String, price: String)
    fun showError(failedOrderOption: OrderOptionViewState)
    fun showErrorAlert()
    fun startPlayback(vodEpisodePlayableData: VodEpisodePlayableData, status: VodStatus?)
    /**
     * `setLoading` takes an explicit flag, while `hideLoading` and `hideError` only ever hide.
     */
    fun setLoading(isLoading: Boolean)
    fun hideLoading()
    fun hideError()
    fun onRefresh()
}
