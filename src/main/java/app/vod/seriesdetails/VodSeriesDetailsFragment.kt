/*
 * Shows the detail screen for a VOD series: a header with poster, title, rating, availability and
 * brand, a pager of seasons, a tabbed overview and credits pager, and buy, watch and trailer
 * actions. The presenter receives the series in onCreate, is attached and asked to reload in
 * onViewCreated, and is detached in onDestroyView. While attached, it renders the screen through
 * the show and hide methods here. Taps and season page changes go back to the presenter. Series
 * selection, watch intents and readiness go up to the activity through Host, and the order dialogs
 * report back here as their listener.
 */
package app.vod.seriesdetails

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.android.common_ui.compose.components.template.LanvonexInfoDialogFragment
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState as ConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailPresenter
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailView
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.models.DrawerItem
import app.context.ResourceIdsStrings
import app.core.ids.ResourceIdsAppStrings as AppStrings
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import uiutil.MessageDisplayer
import adapters.VodDetailsPagerAdapter as DetailsPagerAdapter
import app.dialog.DialogHelper
import injection.FragmentComponent
import vod.series.season.SeasonsPagerAdapter
import vod.series.season.VodSeasonFragment
import ui.fragments.DrawerFragment
import ui.fragments.DrawerListener
import app.vod.orderflow.ConfirmationDialogFragment
import app.vod.orderflow.OrderOptionsDialogFragment
import javax.inject.Inject

class VodSeriesDetailsFragment : DrawerFragment(), VodSeriesDetailView, ViewPager.OnPageChangeListener,
    VodSeasonFragment.Listener, OrderOptionsDialogFragment.Listener, ConfirmationDialogFragment.Listener {

    @Inject
    lateinit var presenter: VodSeriesDetailPresenter

    @Inject
    lateinit var vodRouter: DialogHelper

    @Inject
    lateinit var snackBarProvider: MessageDisplayer

    /**
     * Contract the attaching activity must fulfil; onAttach casts the context to it, so attaching
     * to any other activity throws ClassCastException.
     */
    interface Host : DrawerListener {
        fun onVodSeriesSelected(vodSeries: VodSeries, seasonId: String?)
        fun onDetailsReady()
        fun onWatchIntentReady(watchIntentParameters: WatchIntentParams)
    }

    /**
     * Set only between onAttach and onDetach; every use goes through ?. so host callbacks made
     * while detached are skipped.
     */
    private var host: Host? = null
    /**
     * Both adapters are created in onViewCreated; until then the presenter's data written through
     * ?. is dropped.
     */
    private var detailsPagerAdapter: DetailsPagerAdapter? = null
    private var seasonsPagerAdapter: SeasonsPagerAdapter? = null

    /**
     * Views are looked up by id through bindView, so they may only be read while the fragment's
     * view exists.
     */
    private val appBarLayout: AppBarLayout by bindView(ViewIds.app_bar_layout)
    private val brandLogoImage: SimpleDraweeView by bindView(ViewIds.brand_logo_image)
    private val brandStatementText: TextView by bindView(ViewIds.brand_statement_text)
    private val episodeCountText: TextView by bindView(ViewIds.episode_count_text)
    private val availabilityLabel: AppCompatTextView by bindView(ViewIds.availability_label)
    private val availabilityText: TextView by bindView(ViewIds.availability_text)
    private val trailerView: TextView by bindView(ViewIds.trailer_view)
    private val posterImage: SimpleDraweeView by bindView(ViewIds.poster_image)
    private val posterOverlay: View by bindView(ViewIds.poster_overlay)
    private val ratingBar: RatingBar by bindView(ViewIds.rating_bar)
    private val titleText: TextView by bindView(ViewIds.title_text)
    private val seasonTabLayout: TabLayout by bindView(ViewIds.season_tab_layout)
    private val seasonPager: ViewPager by bindView(ViewIds.season_pager)
    private val primaryActionText: TextView by bindView(ViewIds.primary_action_text)
    private val secondaryText: TextView by bindView(ViewIds.secondary_text)
    private val buyButton: Button by bindView(ViewIds.buy_button)
    private val buyDetailText: TextView by bindView(ViewIds.buy_detail_text)
    private val watchButton: Button by bindView(ViewIds.watch_button)
    private val watchDetailText: TextView by bindView(ViewIds.watch_detail_text)
    private val trailerButton: TextView by bindView(ViewIds.trailer_button)
    private val trailerDetailText: TextView by bindView(ViewIds.trailer_detail_text)
    private val tabLayout: TabLayout by bindView(ViewIds.tab_layout)
    private val contentPager: CustomViewPager by bindView(ViewIds.content_pager)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as Host
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    @LayoutRes
    override fun getLayoutResId(): Int = LayoutIds.fragment_vod_series_details

    override fun injectComponent(fragmentComponent: FragmentComponent) = fragmentComponent.inject(this)

    override fun isToolbarHidden(): Boolean = true

    override fun getTitleResId(): Int = -1

    override fun getDrawerItem(): DrawerItem = DrawerItem.NONE

    override fun getTrackingObject(): Tracking.TrackingObject = Tracking.TrackingObject("")

    /**
     * On a configuration change handled without recreating the fragment, the presenter is asked to
     * push the series details again so the views are redrawn for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.showSeriesDetails()
    }

    /**
     * The series is handed to the presenter before any view exists, so it is in place when
     * onViewCreated reloads; a missing argument leaves the presenter's series as it was.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vodSeries: VodSeries? = arguments?.getParcelable("VOD_SERIES")
        vodSeries?.apply { presenter.vodSeries = vodSeries }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both pagers must have adapters before the presenter is attached and reloads, because
        // showSeasons, showOverview and showCredits write into these adapters.
        setupDetailsPager()
        setupSeasonsPager()

        presenter.attach(this)
        // Season and episode ids come from newInstance and may be null.
        val seasonId = arguments?.getString("VOD_SEASON_ID")
        val episodeId = arguments?.getString("VOD_EPISODE_ID")
        presenter.reloadSeries(seasonId = seasonId, episodeId = episodeId)

        // Purchasing is enabled only in portrait orientation, and this is read once when the view
        // is created.
        presenter.isPurchaseEnabled = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        host?.onDetailsReady()

        trailerButton.setOnClickListener { onTrailerClicked(it) }
        primaryActionText.setOnClickListener { onPrimaryActionClicked(it) }
        buyButton.setOnClickListener { onBuyClicked(it) }
        watchButton.setOnClickListener { onWatchClicked(it) }
    }

    private fun setupSeasonsPager() {
        // requireNotNull throws if the fragment has no context. Season pages use the child
        // fragment manager, so they belong to this fragment. Registering this fragment as page
        // listener lets onPageSelected report the visible season, and setupWithViewPager builds
        // the season tabs from the adapter.
        seasonsPagerAdapter = SeasonsPagerAdapter(childFragmentManager, requireNotNull(context))
        seasonPager.addOnPageChangeListener(this@VodSeriesDetailsFragment)
        seasonPager.adapter = seasonsPagerAdapter
        seasonTabLayout.setupWithViewPager(seasonPager)
    }

    private fun setupDetailsPager() {
        detailsPagerAdapter = DetailsPagerAdapter(requireNotNull(context))
        contentPager?.adapter = detailsPagerAdapter
    }

    /**
     * The presenter is detached together with the view, because the bound views it would update
     * are no longer valid.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun showPosterImage(imageUrl: String) {
        posterImage.setImageURI(imageUrl)
        posterImage.visibility = View.VISIBLE
        posterOverlay.visibility = View.VISIBLE
    }

    override fun showTitle(title: String) {
        titleText.text = title
        // The title is also passed up to the host, when one is attached.
        host?.onTitleChanged(title)
    }

    /**
     * The tab strip is scrolled and the pager jumps without animation; if the page actually
     * changes, ViewPager calls onPageSelected, which reports that season back to the presenter.
     */
    override fun scrollToSeason(state: VodSeasonViewState, position: Int) {
        seasonTabLayout.pageScroll(position)
        seasonPager.setCurrentItem(position, false)
    }

    override fun showSeasons(
        seasons: List<VodSeasonViewState>,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        purchaseEnabled: Boolean,
        selectedSeasonId: String?
    ) {
        // The selected season id is stored in the adapter's episodeId field. onPageSelected later
        // reads this field back and passes it to the presenter as the episode id.
        seasonsPagerAdapter?.episodeId = selectedSeasonId
        seasonsPagerAdapter?.vodSeriesDetailsViewState = vodSeriesDetailsViewState
        seasonsPagerAdapter?.setSeasons(seasons)
        // Focus goes to the season pager once its pages are set.
        seasonPager.requestFocus()
    }

    override fun showOverview(overview: Overview) {
        // The tabs are linked again each time overview or credits arrive, so they reflect the
        // pages the adapter holds at that moment.
        tabLayout.setupWithViewPager(contentPager)
        detailsPagerAdapter?.overview = overview
    }

    override fun showCredits(credits: Credits) {
        tabLayout.setupWithViewPager(contentPager)
        detailsPagerAdapter?.credits = credits
    }

    override fun showAvailability() {
        availabilityLabel.visibility = View.VISIBLE
        availabilityText.visibility = View.VISIBLE
    }

    override fun hideAvailability() {
        availabilityLabel.visibility = View.GONE
        availabilityText.visibility = View.GONE
    }

    override fun showEpisodeCount(count: Int) {
        // The count fills the episode_count format; for example, 8 is inserted as the number
        // argument.
        episodeCountText.text = resources.getString(AppStrings.episode_count, count)
    }

    /**
     * GONE removes the watch button and its detail text from the layout entirely instead of
     * leaving a blank space.
     */
    override fun setWatchActionsVisible(visible: Boolean) {
        if (visible) {
            watchButton.visibility = View.VISIBLE
            watchDetailText.visibility = View.VISIBLE
        } else {
            watchButton.visibility = View.GONE
            watchDetailText.visibility = View.GONE
        }
    }

    override fun showWatchActions() {
        primaryActionText.setText(ResourceIdsStrings.watch_action_label)
        secondaryText.text = getString(AppStrings.watch_action_description)
    }

    override fun showBuyActions() {
        primaryActionText.setText(ResourceIdsStrings.buy_action_label)
        secondaryText.text = getString(AppStrings.buy_action_description)
    }

    /**
     * The button shows the preformatted buyFromPrice text, while the detail line formats the
     * numeric price into buy_detail; a null price is passed to the format unchanged.
     */
    override fun showBuyPrice(buyFromPrice: String, price: Int?) {
        buyButton.text = buyFromPrice
        buyButton.visibility = View.VISIBLE

        buyDetailText.text = getString(AppStrings.buy_detail, price)
        buyDetailText.visibility = View.VISIBLE
    }

    override fun hideBuyActions() {
        buyButton.visibility = View.GONE
        buyDetailText.visibility = View.GONE
    }

    override fun showRating(rating: Float) {
        ratingBar.rating = rating
        ratingBar.visibility = View.VISIBLE
    }

    override fun hideRating() {
        ratingBar.visibility = View.GONE
    }

    /**
     * The click listener is set again every time the trailer is shown. hideTrailer uses INVISIBLE,
     * which keeps the trailer's layout space, unlike the GONE used by the other hide methods.
     */
    override fun showTrailer() {
        trailerView?.visibility = View.VISIBLE
        trailerView.setOnClickListener { onTrailerViewClicked(it) }
    }

    override fun hideTrailer() {
        trailerView?.visibility = View.INVISIBLE
    }

    override fun showBrandStatement(brandStatement: String) {
        brandStatementText.visibility = View.VISIBLE
        brandStatementText.text = brandStatement
    }

    /**
     * Hiding the brand logo, loading and error states do nothing on this screen, so setLoading has
     * no visible effect.
     */
    override fun hideBrandLogo() = Unit

    override fun showBrandLogo(brandLogo: String) {
        brandLogoImage.setImageURI(brandLogo)
    }

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun hideError() = Unit

    override fun collapseAppBar() {
        appBarLayout.setExpanded(false)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    /**
     * Runs for swipes, tab taps and programmatic jumps alike. The season on the selected page goes
     * to the presenter together with the stored episodeId. Positions with no page, such as before
     * setSeasons, are ignored by getOrNull.
     */
    override fun onPageSelected(position: Int) {
        seasonsPagerAdapter?.seasonPages?.getOrNull(position)?.let {
            presenter.selectSeason(
                seasonId = it.seasonViewState.id,
                episodeId = seasonsPagerAdapter?.episodeId
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    /**
     * Hides the trailer button and its detail text, not the trailerView that showTrailer and
     * hideTrailer control.
     */
    override fun hideTrailerButtons() {
        trailerButton.visibility = View.GONE
        trailerDetailText.visibility = View.GONE
    }

    override fun onVisibilityChanged(visible: Boolean) {
        presenter.onVisibilityChanged(visible)
    }

    /**
     * Trailer playback goes to the host through the same watch-intent path as startWatchIntent,
     * with an empty tracking object.
     */
    override fun playTrailer(vodTrailerInfo: VodTrailerInfo) {
        host?.onWatchIntentReady(
            VodTrailerWatchIntentParams(
                vodTrailerInfo,
                Tracking.TrackingObject(""),
                -1L
            )
        )
    }

    /**
     * The dialog is shown on the parent fragment manager. This fragment sets itself as the
     * listener, so a chosen option comes back through onOrderOptionSelected, which asks the
     * presenter to confirm it.
     */
    override fun showOrderOptionsDialog(orderOptionsViewStates: OrderOptionsViewState, vodType: VodType) {
        with(OrderOptionsDialogFragment.newInstance(orderOptionsViewStates.orderOptions, vodType)) {
            setListener(this@VodSeriesDetailsFragment)
            show(
                this@VodSeriesDetailsFragment.parentFragmentManager,
                OrderOptionsDialogFragment.getTag()
            )
        }
    }

    /**
     * Lets the confirmation step ask the presenter for the order options again, the same call the
     * buy button makes.
     */
    override fun onOrderOptionsRequested() {
        presenter.showOrderOptions()
    }

    override fun showTermsAndConditions(
        termsAndConditions: TermsAndConditions,
        failedOrderOption: OrderOptionViewState
    ) = Unit

    /**
     * Confirming in this dialog reaches onPlaceOrder, which hands the chosen option to the
     * presenter to place the order.
     */
    override fun showConfirmationDialog(confirmationViewState: ConfirmationViewState) {
        with(ConfirmationDialogFragment.newInstance(confirmationViewState)) {
            setListener(this@VodSeriesDetailsFragment)
            show(
                this@VodSeriesDetailsFragment.parentFragmentManager,
                ConfirmationDialogFragment.getTag()
            )
        }
    }

    override fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState) {
        presenter.showOrderConfirmation(orderOptionViewState)
    }

    /**
     * The series title is inserted into the dialog body; the button label is passed as a resource
     * id, not as a resolved string.
     */
    override fun showPurchaseOnlyDialog(title: String) {
        LanvonexInfoDialogFragment.newInstance(
            LanvonexInfoDialogFragment.InfoDialogParams(
                getString(AppStrings.purchase_only_dialog_title),
                getString(AppStrings.purchase_only_dialog_body, title),
                true,
                AppStrings.purchase_only_dialog_button,
                themeResorceId = R.style.ThemeOverlay_AppCompat_Dialog
            )
        ).show(parentFragmentManager, "LanvonexInfoDialogFragment")
    }

    override fun startWatchIntent(watchIntentParams: WatchIntentParams) {
        host?.onWatchIntentReady(watchIntentParams)
    }

    override fun setLoading(isLoading: Boolean) = if (isLoading) showLoading() else hideLoading()

    /**
     * A refresh reloads with no season or episode, unlike the first load, which used the ids from
     * the arguments.
     */
    override fun onRefresh() = presenter.reloadSeries(seasonId = null, episodeId = null)

    /**
     * Scrolling the episode list collapses the header app bar.
     */
    override fun onEpisodeScrolled() = collapseAppBar()

    override fun onPlaceOrder(orderOptionViewState: OrderOptionViewState) {
        presenter.placeOrder(orderOptionViewState)
    }

    /**
     * The title, quality and price fill the three arguments of vod_purchase_message, shown as a
     * snackbar-style message on this fragment's view.
     */
    override fun showPurchaseMessage(title: String, quality: String, price: String) {
        snackBarProvider.showMessage(
            requireView(),
            getString(
                AppStrings.vod_purchase_message,
                title,
                quality,
                price
            )
        )
    }

    /**
     * Only EST gets its own message; every other VodType falls through to the rental message.
     */
    override fun showVodTypeMessage(vodType: VodType) {
        val message = when (vodType) {
            VodType.EST -> getString(AppStrings.vod_est_message)
            else -> getString(AppStrings.vod_rent_message)
        }
        snackBarProvider.showMessage(requireView(), message)
    }

    override fun showPurchaseDetails(title: String, quality: String, price: String, vodType: VodType) = Unit

    override fun onConfirmationReady(confirmationViewState: ConfirmationViewState) = Unit

    override fun onSeriesSelected(vodSeries: VodSeries, seasonId: String?) {
        host?.onVodSeriesSelected(vodSeries, seasonId)
    }

    /**
     * The trailer button and the trailer view both ask the presenter to showTitle.
     */
    private fun onTrailerClicked(view: View) {
        presenter.showTitle()
    }

    private fun onPrimaryActionClicked(view: View) {
        // The primary action toggles the watchlist, whichever label showWatchActions or
        // showBuyActions has put on it.
        presenter.toggleWatchlist()
    }

    private fun onBuyClicked(view: View) {
        presenter.showOrderOptions()
    }

    /**
     * The watch button asks the presenter to showSeason.
     */
    private fun onWatchClicked(view: View) {
        presenter.showSeason()
    }

    private fun onTrailerViewClicked(view: View) {
        presenter.showTitle()
    }

    companion object {

        /**
         * The argument keys here must match those read in onCreate and onViewCreated. A null
         * season or episode id is stored as null and read back as null, which lets the presenter
         * choose the season or episode itself.
         */
        @JvmStatic
        fun newInstance(
            vodSeries: VodSeries,
            seasonId: String?,
            episodeId: String?
        ): VodSeriesDetailsFragment {

            return VodSeriesDetailsFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("VOD_SERIES", vodSeries)
                        putString("VOD_SEASON_ID", seasonId)
                        putString("VOD_EPISODE_ID", episodeId)
                    }
                }
        }
    }
}
