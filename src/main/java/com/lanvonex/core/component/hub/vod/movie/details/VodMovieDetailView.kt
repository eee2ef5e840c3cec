/*
 * Lists the display calls a movie details screen accepts: progress, title, images, overview,
 * credits, rating and extra info, buy and rent buttons and labels, messages, order and
 * confirmation dialogs, and movie and trailer playback. VodMovieDetailPresenter hides the rating,
 * extra info and rent controls on every render and switches the buy controls on the price and
 * order status. It calls the screen back on the main thread after its loads and purchase reports.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import focus.FocusTarget
import vodinfo.ExtraInfo

/**
 * A VOD movie's details screen as its presenter drives it: title, pictures, overview and credits,
 * price and order buttons and labels, messages, the order dialogs and what is played.
 */
interface VodMovieDetailView {
    fun showInfo()
    fun hideProgress()
    fun showProgress(progress: Float)
    fun showTitle(title: String)
    fun showExtraInfo(extraInfo: ExtraInfo)
    fun hideExtraInfo()
    fun onResumed()
    fun setTrailerVisible(visible: Boolean)
    fun showCredits(credits: Credits)
    fun showOverview(overview: Overview)
    fun showCancelDialog(title: String)
    fun showBuyMessage(title: String, quality: String, formattedPrice: String)
    fun showAvailableDaysMessage(title: String, quality: String, formattedPrice: String, daysPossible: Int, daysPurchased: Int)
    fun showVodTypeMessage(vodType: VodType)
    fun showPurchaseMessage(title: String, quality: String, price: String, vodType: VodType)
    fun showBrandLogo(brandLogoUrl: String)
    fun showBrandStatement(brandStatement: String)
    fun showRating(rating: Float)
    fun hideRatingViews()
    fun showBuyLabels()
    fun showRentLabels()
    fun hideBuyLabels()
    fun hideRentLabels()
    /**
     * VodMovieDetailPresenter always passes false for isLight.
     */
    fun showBuyButton(buyFromPrice: String, isLight: Boolean)
    fun hideBuyButton()
    fun showRentPrice(rentFromPrice: String)
    fun hideRentButton()
    fun showBuyOption()
    fun showRentOption(showDaysAvailable: Boolean)
    fun showPurchaseError()
    fun showPoster(imageUrl: String)
    fun showTrailerImage(imageUrl: String)
    fun clearTrailer()
    /**
     * The movie presenter passes a list with one EST option and EST as the current type.
     */
    fun showOrderOptions(orderOptionsViewState: OrderOptionsViewState, currentType: VodType)
    fun showConfirmationDialog(confirmationViewState: OrderConfirmationViewState)
    /**
     * vodStatus is null for a movie played without an order placed here, and the movie presenter
     * always passes a null term.
     */
    fun startMoviePlayback(vodMovie: VodMovie, vodStatus: VodStatus?, term: Term?)
    fun startTrailerPlayback(vodTrailerInfo: VodTrailerInfo)
    fun onPlaybackStopped()
    fun onTextAction(text: String)
    fun onBackRequested()
    fun onLastFocusChanged(lastFocus: FocusTarget)
}
