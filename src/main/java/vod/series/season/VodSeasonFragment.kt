/*
 * Shows one season's episodes in a RecyclerView and serves as the view for VodSeasonPresenter, as
 * well as the listener for the order dialogs and episode clicks. newInstance packs the episodes,
 * series details and target episode id into arguments, and onViewCreated reads them back after
 * attaching the presenter and passes them to loadEpisodes. User actions are forwarded to the
 * presenter, which calls back into show* methods that open dialogs on the parent fragment manager
 * or show snack bars. Loading, refresh, scroll and playback requests go to the parent fragment
 * through Listener, which the parent must implement.
 */
package vod.series.season

import episodes.VodEpisodeAdapter
import episodes.VodEpisodeListener
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState as ConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.orderflow.TermsAndConditions
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewState
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonPresenter
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonView
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateItem2 as VodSeriesState
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.ViewIds
import app.ui.BaseFragment
import uiutil.MessageDisplayer
import app.dialog.DialogHelper
import app.vod.orderflow.ConfirmationDialogFragment as VodConfirmationDialog
import app.vod.orderflow.OrderOptionsDialogFragment as VodOrderOptionsDialog
import vod.orderoptions.VodContentOrderOptionsDialog
import injection.FragmentComponent
import javax.inject.Inject

class VodSeasonFragment :
    BaseFragment(),
    VodSeasonView,
    VodContentOrderOptionsDialog.Listener,
    VodOrderOptionsDialog.Listener,
    VodConfirmationDialog.Listener,
    VodEpisodeListener {

    /**
     * Injected fields are filled by injectComponent.
     */
    @Inject lateinit var presenter: VodSeasonPresenter

    @Inject lateinit var alertDialogProvider: DialogHelper

    @Inject lateinit var snackBarProvider: MessageDisplayer
    @Inject lateinit var viewUtils: EdgeTimer

    /**
     * The adapter belongs to the fragment instance and outlives its view, so onDestroyView unhooks
     * it from both the listener and the RecyclerView.
     */
    private val episodeAdapter = VodEpisodeAdapter()
    private val recyclerView by bindView<RecyclerView>(ViewIds.episodes_recycler_view)
    /**
     * Stays null until onAttach, so forwarded calls made before attach are silently dropped.
     */
    private var listener: Listener? = null

    /**
     * The listener is set before show, so the dialog's callbacks reach this fragment.
     */
    override fun showConfirmationDialog(confirmationViewState: ConfirmationViewState) {
        VodConfirmationDialog.newInstance(confirmationViewState)
            .apply { setListener(this@VodSeasonFragment) }
            .show(parentFragmentManager, VodConfirmationDialog.getTag())
    }

    override fun showContentOrderOptions(createOrderViewState: ContentOrderViewState) {
        VodContentOrderOptionsDialog.newInstance(createOrderViewState)
            .apply { listener = this@VodSeasonFragment }
            .show(parentFragmentManager, VodContentOrderOptionsDialog.getTag())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if there is no parent fragment or the parent does not implement Listener.
        listener = parentFragment as Listener
    }

    /**
     * This null is the tracking object that startPlayback puts into the watch-intent params.
     */
    override fun getTrackingObject(): Tracking.TrackingObject? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops presenter callbacks from reaching a view that no longer exists.
        presenter.detachView()
        episodeAdapter.setListener(null)
        recyclerView.adapter = null
    }

    /**
     * The adapter and presenter are wired before loadEpisodes runs, so the presenter can call
     * showEpisodes at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@VodSeasonFragment.context)
            adapter = episodeAdapter
        }
        episodeAdapter.setListener(this)
        presenter.attachView(this)
        arguments?.run {
            val vodEpisodes = this.getParcelableArrayList<VodEpisode>(VOD_EPISODES)
            val vodEpisodeId = this.getString(VOD_EPISODE_ID)
            // If the series view state argument is missing, nothing is loaded; the episode list
            // and episode id may be null.
            this.getParcelable<VodSeriesDetailsViewState>(VOD_SERIES_VIEW_STATE)?.run {
                presenter.loadEpisodes(vodEpisodes, this, vodEpisodeId)
            }
        }
    }

    override fun onRefresh() {
        listener?.onRefresh()
    }

    override fun showErrorAlert() {
        alertDialogProvider.showAlert(ResourceIdsAppStrings.general_error)
    }

    override fun showError(failedOrderOption: OrderOptionViewState) {
        val message =
            if (failedOrderOption.vodType == VodType.EST) {
                getString(ResourceIdsAppStrings.vod_purchase_failed)
            } else {
                getString(ResourceIdsAppStrings.vod_rent_failed)
            }
        // requireView throws if the view has already been destroyed.
        snackBarProvider.showMessage(requireView(), message)
    }

    override fun showTermsAndConditions(
        termsAndConditions: TermsAndConditions,
        failedOrderOption: OrderOptionViewState
    ) {
    }

    override fun hideLoading() {
    }

    override fun hideError() {
    }

    override fun showPurchaseSuccess(title: String, quality: String, price: String) {
        // The title, quality and price fill the success string's format arguments in that order.
        val successMessage =
            getString(ResourceIdsAppStrings.vod_purchase_success, title, quality, price).toString()
        snackBarProvider.showMessage(requireView(), successMessage)
    }

    override fun showOrderOptionsDialog(orderOptions: OrderOptionsViewState, vodType: VodType) {
        VodOrderOptionsDialog.newInstance(orderOptions.orderOptions, vodType)
            .apply { setListener(this@VodSeasonFragment) }
            .show(parentFragmentManager, VodOrderOptionsDialog.getTag())
    }

    /**
     * Hands the state straight back to the presenter and returns whatever bindSeriesState returns.
     */
    override fun renderSeriesState(vodEpisodeViewState: VodSeriesState) =
        presenter.bindSeriesState(vodEpisodeViewState)

    override fun showEpisodes(vodEpisodeViewStates: List<VodEpisodeViewState>) {
        // The list is handed to the adapter's submitList.
        episodeAdapter.submitList(vodEpisodeViewStates)
    }

    override fun onPlaceOrder(orderOptionViewState: OrderOptionViewState) {
        presenter.placeOrder(orderOptionViewState)
    }

    override fun onDismiss() {
    }

    override fun onCancel() {
    }

    override fun onConfirmationReady(confirmationViewState: ConfirmationViewState) {
    }

    override fun onOrderOptionSelected(orderOptionViewState: OrderOptionViewState) {
        // Picking an order option leads to the presenter's confirmation step, not straight to an
        // order.
        presenter.showConfirmation(orderOptionViewState)
    }

    override fun setLoading(isLoading: Boolean) {
        listener?.setLoading(isLoading)
    }

    override fun onEpisodeClicked(vodEpisodeViewState: VodEpisodeViewState) {
        presenter.onEpisodeClicked(vodEpisodeViewState)
    }

    override fun showOrderDetails(
        title: String,
        quality: String,
        price: String,
        vodType: VodType
    ) {
    }

    override fun scrollToEpisodeId(vodEpisodeId: String) {
        // -1 means the episode is not in the adapter, so no scroll happens and the parent is not
        // notified.
        val position = episodeAdapter.indexOfEpisode(vodEpisodeId)
        if (position != -1) scrollToEpisode(position)
    }

    override fun onOptionSelected(contentOption: ContentOrderOptionViewState) {
        presenter.onContentOptionSelected(contentOption)
    }

    override fun startPlayback(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus?
    ) {
        // Playback is started by the parent fragment, not by this one.
        listener?.startWatchIntent(
            VodEpisodeWatchIntentParams(
                vodEpisodePlayableData,
                status,
                getTrackingObject(),
                -1
            )
        )
    }

    /**
     * Notifies the parent only after the scroll has been requested.
     */
    fun scrollToEpisode(position: Int) {
        recyclerView.scrollToPosition(position)
        listener?.onEpisodeScrolled()
    }

    @LayoutRes override fun getLayoutResId() = LayoutIds.fragment_vod_season

    override fun injectComponent(fragmentComponent: FragmentComponent) = fragmentComponent.inject(this)

    companion object {
        private const val VOD_EPISODES = "VOD_EPISODES"
        private const val VOD_SERIES_VIEW_STATE = "VOD_SERIES_VIEW_STATE"
        private const val VOD_EPISODE_ID = "VOD_EPISODE_ID"

        fun newInstance(
            vodEpisodes: List<VodEpisode>?,
            vodSeriesDetailsViewState: VodSeriesDetailsViewState,
            vodEpisodeId: String?
        ) = VodSeasonFragment().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because the Bundle API takes one; a null
                // list is stored as null.
                putParcelableArrayList(VOD_EPISODES, vodEpisodes?.let { ArrayList(vodEpisodes) })
                putParcelable(VOD_SERIES_VIEW_STATE, vodSeriesDetailsViewState)
                putString(VOD_EPISODE_ID, vodEpisodeId)
            }
        }
    }

    /**
     * Implemented by the parent fragment, which owns the loading indicator, refresh, scroll
     * reaction and playback start.
     */
    interface Listener {
        fun startWatchIntent(watchIntentParams: WatchIntentParams)
        fun setLoading(isLoading: Boolean)
        fun onRefresh()
        fun onEpisodeScrolled()
    }
}
