/*
 * Lists the display calls a series details screen accepts: header texts and images, season tabs
 * with scrolling, overview and credits, watch and buy actions with their price, rating, trailer,
 * loading and error state. It also covers the order dialogs with their terms, confirmation and
 * purchase messages.
 */
package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType

/**
 * The details of a VOD series as its presenter drives them: header, season tabs, overview and
 * credits, the watch and buy actions, the order dialogs and their results, and the trailer.
 */
interface VodSeriesDetailView {
    fun showTitle(title: String)
    fun showPosterImage(imageUrl: String)
    fun showEpisodeCount(count: Int)
    /**
     * Takes the tab list and the whole details state together, plus a purchase switch and the id
     * of the season to select, which may be null.
     */
    fun showSeasons(seasons: List<VodSeasonViewState>, vodSeriesDetailsViewState: VodSeriesDetailsViewState, purchaseEnabled: Boolean, selectedSeasonId: String?)
    fun scrollToSeason(state: VodSeasonViewState, position: Int)
    fun showOverview(overview: Overview)
    fun showCredits(credits: Credits)
    fun showBrandStatement(brandStatement: String)
    fun showAvailability()
    fun hideAvailability()
    fun setWatchActionsVisible(visible: Boolean)
    fun showWatchActions()
    fun showBuyActions()
    /**
     * Takes both the price text and an optional numeric price.
     */
    fun showBuyPrice(buyFromPrice: String, price: Int?)
    fun hideBuyActions()
    fun showRating(rating: Float)
    fun hideRating()
    fun showTrailer()
    fun hideTrailer()
    fun hideTrailerButtons()
    fun showBrandLogo(brandLogo: String)
    fun hideBrandLogo()
    fun showLoading()
    fun hideLoading()
    fun hideError()
    fun onVisibilityChanged(visible: Boolean)
    fun collapseAppBar()
    fun playTrailer(vodTrailerInfo: VodTrailerInfo)
    fun showOrderOptionsDialog(orderOptionsViewStates: OrderOptionsViewState, vodType: VodType)
    fun showConfirmationDialog(confirmationViewState: OrderConfirmationViewState)
    /**
     * Receives the option whose order was refused, so a retry can send it again with termsAccepted
     * set.
     */
    fun showTermsAndConditions(termsAndConditions: TermsAndConditions, failedOrderOption: OrderOptionViewState)
    fun showPurchaseOnlyDialog(title: String)
    fun showPurchaseMessage(title: String, quality: String, price: String)
    fun showPurchaseDetails(title: String, quality: String, price: String, vodType: VodType)
    fun showVodTypeMessage(vodType: VodType)
    /**
     * Carries the series and an optional season id, the same pair that
     * VodSeriesDetailsViewStateRepository.observe takes.
     */
    fun onSeriesSelected(vodSeries: VodSeries, seasonId: String?)
}
