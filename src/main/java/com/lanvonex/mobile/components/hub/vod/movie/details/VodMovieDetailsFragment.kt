/*
 * Shows the details screen for one VOD movie as the passive view of an injected presenter, and
 * sends user actions back to that presenter. The movie travels as a Parcelable argument set by
 * newInstance and reaches the presenter in onCreate. The presenter is attached in onViewCreated,
 * after the pager adapter exists, and is notified in onDestroyView. It then fills the title,
 * images, prices, rating, extra-info badge and the overview and credits tabs by calling back the
 * view methods here. Order option and confirmation dialogs report back through listener
 * interfaces, and playback requests go to the host context through WatchIntentListener.
 */
package com.lanvonex.mobile.components.hub.vod.movie.details

import adapters.VodDetailsPagerAdapter
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.android.common_ui.compose.components.template.LanvonexInfoDialogFragment
import com.lanvonex.core.model.VodType
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailPresenter
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailView
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import app.core.ids.ColorIds
import res.DimenIds
import app.core.ids.DrawableIds
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.StringIds
import app.core.ids.ViewIds
import app.dialog.DialogHelper
import focus.FocusTarget
import ui.fragments.ToolbarFragment
import injection.FragmentComponent
import javax.inject.Inject
import app.vod.orderflow.ConfirmationDialogFragment
import app.vod.orderflow.OrderOptionsDialogFragment
import uiutil.MessageDisplayer
import app.context.ResourceIdsStrings
import app.util.getColorCompat
import app.util.loadImageUrl
import vodinfo.ExtraInfo

/**
 * Implements the presenter's view contract and both dialog listener interfaces, so the order
 * options and confirmation dialogs can call straight back into this fragment.
 */
class VodMovieDetailsFragment : ToolbarFragment(), VodMovieDetailView, OrderOptionsDialogFragment.Listener,
    ConfirmationDialogFragment.Listener {

    companion object {
        /**
         * Bundle key under which newInstance stores the movie and onCreate reads it back.
         */
        private const val VOD_MOVIE = "VOD_MOVIE"

        /**
         * Keeps the movie in the fragment arguments rather than a field, because the framework
         * restores arguments when it recreates the fragment.
         */
        fun newInstance(vodMovie: VodMovie): VodMovieDetailsFragment {
            return VodMovieDetailsFragment().apply {
                arguments = Bundle().apply { putParcelable(VOD_MOVIE, vodMovie) }
            }
        }
    }

    /**
     * The host context must implement this. onAttach casts the context to it without a check, so a
     * host that does not implement it makes attaching throw ClassCastException.
     */
    interface WatchIntentListener {
        fun onWatchIntent(params: WatchIntentParams)
    }

    /**
     * Injected by injectComponent. onCreate already calls setVodMovie on it, so injection has to
     * be complete before super.onCreate returns.
     */
    @Inject
    lateinit var vodMovieDetailPresenter: VodMovieDetailPresenter
    @Inject
    lateinit var alertDialogProvider: DialogHelper
    @Inject
    lateinit var snackBarProvider: MessageDisplayer

    /**
     * Set in onAttach and cleared in onDetach. The playback methods call it with safe calls, so a
     * request made while detached is dropped silently.
     */
    private var listener: WatchIntentListener? = null
    /**
     * Created anew in setupAdapter for every view. It stays null before that, and showOverview or
     * showCredits called earlier would write nothing.
     */
    private var adapter: VodDetailsPagerAdapter? = null

    /**
     * Side padding for the highlighted extra-info text. It is lazy because resources can only be
     * read once the fragment is attached.
     */
    private val pagePadding by lazy { resources.getDimensionPixelSize(DimenIds.extraInfoPadding) }
    /**
     * These views are looked up by id in the content layout through bindView, so touch them only
     * while the fragment's view exists.
     */
    private val infoView: TextView by bindView(ViewIds.infoView)
    private val priceView: TextView by bindView(ViewIds.priceView)
    private val buyButton: Button by bindView(ViewIds.buyButton)
    private val rentButton: Button by bindView(ViewIds.rentButton)
    private val trailerButton: TextView by bindView(ViewIds.trailerButton)
    private val buyLabel: TextView by bindView(ViewIds.buyLabel)
    private val orderOptionsLabel: TextView by bindView(ViewIds.orderOptionsLabel)
    private val viewPager: CustomViewPager by bindView(ViewIds.viewPager)
    private val titleView: TextView by bindView(ViewIds.titleView)
    private val posterImage: SimpleDraweeView by bindView(ViewIds.posterImage)
    private val backdropImage: SimpleDraweeView by bindView(ViewIds.backdropImage)
    private val backdropOverlay: View by bindView(ViewIds.backdropOverlay)
    private val trailerImage: SimpleDraweeView by bindView(ViewIds.trailerImage)
    private val trailerOverlay: View by bindView(ViewIds.trailerOverlay)
    private val tabLayout: TabLayout by bindView(ViewIds.tabLayout)
    private val ratingBar: RatingBar by bindView(ViewIds.ratingBar)
    private val ratingLabel: TextView by bindView(ViewIds.ratingLabel)
    private val extraInfoView: TextView by bindView(ViewIds.extraInfoView)
    private val extraInfoBadge: AppCompatTextView by bindView(ViewIds.extraInfoBadge)
    private val rentLabel: TextView by bindView(ViewIds.rentLabel)
    private val progressBar: ProgressBar by bindView(ViewIds.progressBar)
    private val brandLogo: SimpleDraweeView by bindView(ViewIds.brandLogo)
    private val buyInfoLabel: TextView by bindView(ViewIds.buyInfoLabel)
    private val buyPriceLabel: TextView by bindView(ViewIds.buyPriceLabel)
    private val genresView: TextView by bindView(ViewIds.genresView)
    private val rentPriceLabel: TextView by bindView(ViewIds.rentPriceLabel)
    private val rentInfoLabel: TextView by bindView(ViewIds.rentInfoLabel)
    private val brandStatement: TextView by bindView(ViewIds.brandStatement)
    private val scrollView: ScrollView by bindView(ViewIds.scrollView)
    private val watchNowButton: TextView by bindView(ViewIds.watchNowButton)

    override fun getTrackingObject(): Tracking.TrackingObject = Tracking.Screen.VOD_MOVIE

    override fun getToolbarTitle() = ResourceIdsAppStrings.vodMovieDetailsTitle

    /**
     * Layout inflated by the toolbar base class. Every bound view id below must exist in it.
     */
    override fun getContentLayout(): Int = LayoutIds.fragmentVodMovieDetails

    override fun isNavigationVisible() = false

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This is an unchecked cast, so the host has to implement WatchIntentListener.
        listener = context as WatchIntentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing movie raise no error. The presenter simply never receives
        // a movie.
        arguments?.let {
            val movie = it.getParcelable<VodMovie>(VOD_MOVIE)
            if (movie != null) {
                vodMovieDetailPresenter.setVodMovie(movie)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with attachView in onViewCreated, so the presenter is told each time the view it
        // drives is torn down.
        vodMovieDetailPresenter.onViewDestroyed()
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting the scroll container focusable with FOCUS_BEFORE_DESCENDANTS lets it take focus
        // ahead of the buttons inside it.
        scrollView.setFocusableInTouchMode(true)
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS)

        // The adapter must exist before attachView, because the presenter may call showOverview or
        // showCredits as soon as it is attached, and both write into the adapter.
        setupAdapter()
        vodMovieDetailPresenter.attachView(this)
        watchNowButton.setOnClickListener(this::onWatchNowClick)
        infoView.setOnClickListener(this::onInfoClick)
        priceView.setOnClickListener(this::onPriceClick)
        buyButton.setOnClickListener(this::onBuyClick)
        rentButton.setOnClickListener(this::onRentClick)
        buyLabel.setOnClickListener(this::onRentLabelClick)
        orderOptionsLabel.setOnClickListener(this::onOrderOptionsClick)
        trailerButton.setOnClickListener(this::onTrailerClick)
    }

    private fun setupAdapter() {
        // requireNotNull throws IllegalArgumentException if the fragment has no context at this
        // point.
        adapter = VodDetailsPagerAdapter(requireNotNull(context))
        viewPager.adapter = adapter
    }

    override fun showInfo() {
        infoView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun showProgress(progress: Float) {
        // The presenter passes a fraction that is scaled to the bar's max. For example, 0.25 with
        // a max of 100 gives 25, and toInt truncates, so 0.999 gives 99.
        progressBar.progress = (progress * progressBar.max).toInt()
        progressBar.visibility = View.VISIBLE
    }

    override fun showTitle(title: String) {
        titleView.text = title
    }

    override fun showExtraInfo(extraInfo: ExtraInfo) {
        extraInfoView.apply {
            text = extraInfo.text
            // Highlighted info gets bold colored text on a drawable background with side padding.
            // The else branch resets each of those properties, because the same view is reused
            // across calls and would otherwise keep the highlighted style.
            if (extraInfo.isHighlighted) {
                setTextColor(context.getColorCompat(ColorIds.highlightedTextColor))
                // Passing the current typeface keeps the font family and changes only the style.
                setTypeface(typeface, Typeface.BOLD)
                setBackgroundResource(DrawableIds.highlightedBackground)
                setPadding(pagePadding, 0, pagePadding, 0)
            } else {
                setTextColor(context.getColorCompat(ColorIds.infoColor))
                setTypeface(typeface, Typeface.NORMAL)
                // Resource id 0 removes the background.
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
            }
            visibility = View.VISIBLE
        }

        extraInfoBadge.apply {
            val type = extraInfo.type
            // A null type hides only the badge, while the text above stays visible. PURCHASED has
            // its own text and tint. INFO and ALERT both show the infoBadge text and differ only
            // in the tint.
            if (type != null) {
                val colorStateList = when (type) {
                    ExtraInfo.Type.PURCHASED -> {
                        setText(ResourceIdsStrings.purchasedBadge)
                        ContextCompat.getColorStateList(context, ColorIds.purchasedColor)
                    }
                    ExtraInfo.Type.INFO -> {
                        setText(ResourceIdsStrings.infoBadge)
                        ContextCompat.getColorStateList(context, ColorIds.infoColor)
                    }
                    ExtraInfo.Type.ALERT -> {
                        setText(ResourceIdsStrings.infoBadge)
                        ContextCompat.getColorStateList(context, ColorIds.alertColor)
                    }
                }

                // The badge background is tinted through the AppCompat support tint list, so it
                // also works on older API levels.
                supportBackgroundTintList = colorStateList
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onResumed() {
    }

    override fun hideExtraInfo() {
        extraInfoView.visibility = View.GONE
        extraInfoBadge.visibility = View.GONE
    }

    override fun setTrailerVisible(visible: Boolean) {
        // Both views follow the same flag. Passing true hides the genres and the trailer button,
        // and passing false shows both.
        genresView.visibility = if (visible) View.GONE else View.VISIBLE
        trailerButton.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showCredits(credits: Credits) {
        // Rebinding the tabs each time content arrives makes the tab layout rebuild its tabs from
        // the adapter's current pages. showOverview does the same.
        tabLayout.setupWithViewPager(viewPager)
        adapter?.credits = credits
    }

    override fun showCancelDialog(title: String) {
        // The movie title is formatted into the body string. The dialog goes on the parent
        // fragment manager under a fixed tag.
        LanvonexInfoDialogFragment.newInstance(
            LanvonexInfoDialogFragment.InfoDialogParams(
                getString(ResourceIdsAppStrings.consumptionOnlyDialogTitle),
                getString(ResourceIdsAppStrings.consumptionOnlyDialogBody, title),
                true,
                ResourceIdsAppStrings.consumptionOnlyDialogButton,
                themeResorceId = androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dialog,
            )
        ).show(parentFragmentManager, "LanvonexInfoDialogFragment")
    }

    override fun showBuyMessage(title: String, quality: String, formattedPrice: String) {
        val message = getString(ResourceIdsAppStrings.purchaseMessage, title, quality, formattedPrice)
        snackBarProvider.showSnackBarMessage(requireView(), message)
    }

    override fun showAvailableDaysMessage(
        title: String,
        quality: String,
        formattedPrice: String,
        daysPossible: Int,
        daysPurchased: Int,
    ) {
        // The plural form is picked by daysPossible in both branches. When daysPossible is, say,
        // 3, the available-days text gets 3 as its count. When it is 0 or below, the
        // purchased-days text is used with daysPurchased as its argument, while the plural form is
        // still picked by daysPossible.
        val message = if (daysPossible > 0) {
            resources.getQuantityString(
                StringIds.availableDaysMessage,
                daysPossible,
                title,
                quality,
                formattedPrice,
                daysPossible,
            )
        } else {
            resources.getQuantityString(
                StringIds.purchaseDaysMessage,
                daysPossible,
                title,
                quality,
                formattedPrice,
                daysPurchased,
            )
        }
        snackBarProvider.showSnackBarMessage(requireView(), message)
    }

    override fun showVodTypeMessage(vodType: VodType) {
        // EST gets the buy notification, and every other VodType gets the rent text.
        val message = if (vodType == VodType.EST) {
            getString(ResourceIdsAppStrings.buyNotification)
        } else {
            getString(ResourceIdsAppStrings.rentNotification)
        }

        snackBarProvider.showSnackBarMessage(requireView(), message)
    }

    override fun showBrandLogo(brandLogoUrl: String) {
        brandLogo.setImageURI(brandLogoUrl)
    }

    override fun showRating(rating: Float) {
        // Only the bar is made visible here. ratingLabel is never shown by this method and is
        // changed only by hideRatingViews.
        ratingBar.setRating(rating)
        ratingBar.visibility = View.VISIBLE
    }

    override fun hideRatingViews() {
        ratingBar.visibility = View.GONE
        ratingLabel.visibility = View.GONE
    }

    override fun showBuyLabels() {
        orderOptionsLabel.setText(ResourceIdsStrings.buyOptions)
        buyInfoLabel.text = getString(ResourceIdsAppStrings.buyInfoText)
    }

    override fun showRentLabels() {
        orderOptionsLabel.setText(ResourceIdsStrings.rentOptions)
        buyInfoLabel.text = getString(ResourceIdsAppStrings.rentInfoText)
    }

    override fun showOverview(overview: Overview) {
        tabLayout.setupWithViewPager(viewPager)
        adapter?.overview = overview
    }

    override fun showBuyButton(buyFromPrice: String, isLight: Boolean) {
        buyButton.text = buyFromPrice

        // The light variant keeps the layout's default text color and background. The non-light
        // styling is not undone by a later call with isLight set to true.
        if (!isLight) {
            // Without a context the text color is skipped, but the background and visibility are
            // still applied.
            context?.let {
                buyButton.setTextColor(ContextCompat.getColorStateList(it, ColorIds.buyButtonTextColor))
            }
            buyButton.setBackgroundResource(DrawableIds.buyButtonBackground)
        }

        buyButton.visibility = View.VISIBLE
        buyPriceLabel.visibility = View.VISIBLE
    }

    override fun hideBuyButton() {
        buyButton.visibility = View.GONE
        buyPriceLabel.visibility = View.GONE
    }

    override fun showRentPrice(rentFromPrice: String) {
        rentButton.text = rentFromPrice
        rentButton.visibility = View.VISIBLE
        rentPriceLabel.visibility = View.VISIBLE
    }

    override fun hideRentButton() {
        rentButton.visibility = View.GONE
        rentPriceLabel.visibility = View.GONE
    }

    override fun showPurchaseError() {
        alertDialogProvider.showDialog(ResourceIdsAppStrings.purchaseError, null)
    }

    override fun showBrandStatement(brandStatement: String) {
        // The property shares its name with the parameter, so this. selects the view.
        this.brandStatement.visibility = View.VISIBLE
        this.brandStatement.text = brandStatement
    }

    override fun startMoviePlayback(vodMovie: VodMovie, vodStatus: VodStatus?, term: Term?) {
        // No tracking name and a start position of -1 are passed.
        listener?.onWatchIntent(
            VodMovieWatchIntentParams(
                vodMovie = vodMovie,
                vodStatus = vodStatus,
                originalTerm = term,
                trackingObject = Tracking.TrackingObject(""),
                startPosition = -1,
            ),
        )
    }

    override fun startTrailerPlayback(vodTrailerInfo: VodTrailerInfo) {
        // As with movie playback, the trailer gets an empty tracking name and a start position of
        // -1.
        listener?.onWatchIntent(
            VodTrailerWatchIntentParams(
                vodTrailerInfo = vodTrailerInfo,
                trackingObject = Tracking.TrackingObject(""),
                startPosition = -1,
            ),
        )
        // After a trailer starts, the buy and rent buttons are rebound to the trailer handlers.
        // Those call the same presenter methods, onBuyClicked and onRentClicked, as the original
        // handlers.
        buyButton.setOnClickListener(this::onTrailerBuyClick)
        rentButton.setOnClickListener(this::onTrailerRentClick)
    }

    override fun showPoster(imageUrl: String) {
        posterImage.setImageURI(imageUrl)
        posterImage.visibility = View.VISIBLE
        // The poster URL is also loaded into the backdrop, and the overlay is shown above it.
        backdropImage.loadImageUrl(imageUrl, 30)
        backdropOverlay.visibility = View.VISIBLE
    }

    override fun showTrailerImage(imageUrl: String) {
        trailerImage.setImageURI(imageUrl)
        trailerImage.visibility = View.VISIBLE
        trailerOverlay.visibility = View.VISIBLE
    }

    override fun clearTrailer() {
    }

    override fun showOrderOptions(orderOptionsViewState: OrderOptionsViewState, currentType: VodType) {
        // The dialog receives this fragment as its listener, and its choices come back through
        // onOrderOptionSelected and onRentOptionSelected.
        OrderOptionsDialogFragment.newInstance(orderOptionsViewState.orderOptions, currentType).apply {
            setListener(this@VodMovieDetailsFragment)
            show(this@VodMovieDetailsFragment.parentFragmentManager, OrderOptionsDialogFragment.TAG)
        }
    }

    override fun showConfirmationDialog(confirmationViewState: OrderConfirmationViewState) {
        // The confirmation dialog calls back through the ConfirmationDialogFragment.Listener
        // methods below.
        ConfirmationDialogFragment.newInstance(confirmationViewState).apply {
            setListener(this@VodMovieDetailsFragment)
            show(this@VodMovieDetailsFragment.parentFragmentManager, ConfirmationDialogFragment.TAG)
        }
    }

    override fun showBuyOption() {
    }

    override fun showRentOption(showDaysAvailable: Boolean) {
        // Only the rent label text depends on the flag. The buy and rent labels are both made
        // visible either way.
        if (showDaysAvailable) {
            rentLabel.text = getString(ResourceIdsAppStrings.rentOptionDaysAvailable)
        } else {
            rentLabel.text = getString(ResourceIdsAppStrings.rentOption)
        }

        buyLabel.visibility = View.VISIBLE
        rentLabel.visibility = View.VISIBLE
    }

    override fun hideBuyLabels() {
        buyLabel.visibility = View.GONE
        rentLabel.visibility = View.GONE
    }

    override fun hideRentLabels() {
        priceView.visibility = View.GONE
        rentInfoLabel.visibility = View.GONE
    }

    override fun showPurchaseMessage(title: String, quality: String, price: String, vodType: VodType) {
    }

    override fun onTextAction(text: String) {
    }

    override fun onBackRequested() {
        // A back request closes this fragment through the base class's closeFragment.
        closeFragment()
    }

    override fun onLastFocusChanged(lastFocus: FocusTarget) {
    }

    override fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState) {
        // Selections from the order options dialog go straight to the presenter, which decides the
        // next step and calls back into the view methods above.
        vodMovieDetailPresenter.onOrderOptionSelected(orderOptionViewState)
    }

    override fun onRentOptionSelected(orderOptionViewState: OrderOptionViewState) {
        vodMovieDetailPresenter.onRentOptionSelected(orderOptionViewState)
    }

    override fun onConfirmationReceived(confirmationViewState: OrderConfirmationViewState) {
    }

    override fun onPurchaseCanceled() {
    }

    override fun onPlaybackStopped() {
    }

    override fun onTermsShown(termsAndConditions: TermsAndConditions) {
    }

    /**
     * These two handlers are used only after startTrailerPlayback has rebound the buttons.
     */
    private fun onTrailerBuyClick(view: View) {
        vodMovieDetailPresenter.onBuyClicked()
    }

    private fun onTrailerRentClick(view: View) {
        vodMovieDetailPresenter.onRentClicked()
    }

    /**
     * Every click handler ignores the clicked view and forwards to exactly one presenter method.
     * The presenter decides the response and drives the screen through the view methods of this
     * fragment.
     */
    private fun onWatchNowClick(view: View) {
        vodMovieDetailPresenter.onWatchNowClicked()
    }

    private fun onInfoClick(view: View) {
        vodMovieDetailPresenter.onInfoClicked()
    }

    private fun onPriceClick(view: View) {
        vodMovieDetailPresenter.onPriceClicked()
    }

    private fun onBuyClick(view: View) {
        vodMovieDetailPresenter.onBuyClicked()
    }

    private fun onRentClick(view: View) {
        vodMovieDetailPresenter.onRentClicked()
    }

    private fun onRentLabelClick(view: View) {
        vodMovieDetailPresenter.onRentLabelClicked()
    }

    private fun onOrderOptionsClick(view: View) {
        vodMovieDetailPresenter.onOrderOptionsClicked()
    }

    private fun onTrailerClick(view: View) {
        vodMovieDetailPresenter.onTrailerClicked()
    }
}
