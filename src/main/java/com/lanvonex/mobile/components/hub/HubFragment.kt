/*
 * Shows one hub page. injectComponent rebuilds the Hub from the fragment arguments and builds a
 * HubModule-scoped component. onViewCreated attaches HubPresenter and asks it to load the hub. The
 * presenter then pushes either a flat list of item view states into HubAdapter or a HubContent
 * that is shown in a child HubContentFragment, and the two are swapped by visibility and fragment
 * transactions. Callbacks from rows, carousels, marquee, submenu and bottom sheets either go to
 * the presenter when they change data, or go to the host through HubListener. Session status
 * observed from onStart to onStop switches premium mode on the presenter.
 */
package com.lanvonex.mobile.components.hub

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rxschedulers.RxSchedulers
import ad.BaseViewHolder
import ch.BottomSheetFragment
import ch.BottomSheetListener
import com.google.android.material.snackbar.Snackbar
import com.lanvonex.android.coremodule.util.viewBinding
import com.lanvonex.core.component.ads.HighlightsAd
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.hub.HubContentListener
import com.lanvonex.core.component.hub.HubLayoutConfig
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubPresenter
import com.lanvonex.core.component.hub.HubView
import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.PremiumHub
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberViewPresenter
import com.lanvonex.core.databinding.FragmentHub2Binding
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.EditorialBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.PlayerTrackingListener
import com.lanvonex.core.player.TrackingEventListener
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.CollectionLayout
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.core.tracking.TrackingObjectFactory
import tracking.bridge.TeaserActionTracker
import bf.VodMovieTeaserAction
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.mobile.components.hub.carousel.HubCarousel
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.components.hub.marquee.Marquee
import com.lanvonex.mobile.models.DrawerItem
import com.lanvonex.zsessionmanager.internal.repository.SessionStatus
import bf.TeaserAction
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser
import ui.fragments.DrawerFragment
import ui.fragments.DrawerListener
import hh.ExternalAppDialogFragment
import id.TeaserCollectionListener
import javax.inject.Inject
import evsano.EvsaNoManager
import trackingdata.InteractionTrackingDataBuilder
import io.reactivex.rxkotlin.subscribeBy
import app.core.ids.AppPrefs
import mvp.BasePresenter
import app.core.ids.BoolIds
import app.core.ids.ExtendedAppConfig
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.ViewIds
import com.lanvonex.mobile.components.hub.submenu.HubSubMenuFragment
import uiutil.MessageDisplayer
import sc.PackageManagerWrapper
import io.reactivex.disposables.Disposable
import app.hub.toggle.ToggleSwitchSelectionListener
import uc.TeaserSelectionListener
import com.lanvonex.mobile.ads.InterstitialAdManager.DismissListener
import xc.HeaderAction
import app.dialog.DialogHelper
import platform.IntentBroadcaster
import app.hub.submenu.SubMenuType
import injection.FragmentComponent
import com.lanvonex.core.component.hub.series.SeriesTrackingListener
import kd.MovieListener
import od.SeriesBrowseListener

/**
 * Implements every listener interface that HubAdapter and the child fragments call back into, so
 * the adapter can bind this one object for all roles in onCreate. Most callbacks are one-line
 * forwards to either hubPresenter or listener.
 */
@Suppress("LargeClass")
class HubFragment :
    DrawerFragment(),
    HubView,
    TeaserCollectionListener,
    BottomSheetListener,
    ToggleSwitchSelectionListener,
    HubCarousel.Listener,
    HubSubMenuFragment.Listener,
    HubContentFragment.Listener,
    Marquee.Listener {

    /**
     * Read by the view callbacks such as showHubItems and hideLoading, which the presenter invokes
     * between attach in onViewCreated and detach in onDestroyView.
     */
    private val binding by viewBinding(FragmentHub2Binding::bind)

    /**
     * Assigned in injectComponent as a subcomponent of the fragment component with a HubModule
     * built from hub, so hub must be set before it.
     */
    lateinit var hubComponent: HubComponent
    /**
     * Set only by readArguments. If the fragment has no arguments it stays uninitialized, and any
     * later access throws UninitializedPropertyAccessException.
     */
    private lateinit var hub: Hub
    /**
     * Created once in onCreate, so it outlives view recreation. onDestroyView only unhooks it from
     * the RecyclerView and never discards it.
     */
    private lateinit var hubAdapter2: HubAdapter
    /**
     * Replaced on every onStart and disposed in onStop, so session updates arrive only while the
     * fragment is started.
     */
    private var hubSubscription: Disposable? = null

    /**
     * This and the following injected fields are filled by hubComponent.inject(this) inside
     * injectComponent and must not be read before that call.
     */
    @Inject lateinit var hubPresenter: HubPresenter
    @Inject lateinit var hubItemViewHolderFactory: HubItemViewHolderFactory
    @Inject lateinit var recordingNumberViewPresenter: RecordingNumberViewPresenter
    @Inject lateinit var alertDialogProvider: DialogHelper
    @Inject lateinit var snackBarProvider: MessageDisplayer
    @Inject lateinit var appPrefs: AppPrefs
    @Inject lateinit var evsaNoManager: EvsaNoManager
    @Inject lateinit var trackingHelper: TrackingHelper
    @Inject lateinit var trackingLabelFactory: TrackingObjectFactory
    @Inject lateinit var localBroadcastManagerProvider: IntentBroadcaster
    @Inject lateinit var packageManagerWrapper: PackageManagerWrapper
    @Inject lateinit var variant: ExtendedAppConfig
    @Inject lateinit var teaserActionTracker: TeaserActionTracker

    /**
     * The host activity, cast in onAttach and cleared in onDetach. Because every forward uses ?.,
     * events that arrive while detached are dropped silently.
     */
    private var listener: HubListener? = null

    override fun getPresenter(): BasePresenter<*> = hubPresenter

    override fun getLayoutResId() = LayoutIds.fragment_hub2

    override fun hideEmptyState() {
        setEmptyStateVisible(false)
    }

    /**
     * No title resource is given; the hub's own title is pushed to the host in onResume instead.
     */
    override fun getTitleResId() = -1

    /**
     * True only when the Hub built by Hub.create is a PremiumHub. onStart combines this with the
     * session's subscription flag.
     */
    private val isPremiumHub: Boolean
        get() = hub is PremiumHub

    /**
     * Same path as createHubTeaserTracking, but the interaction data is built from the collection
     * id alone, with a null second argument and an empty list.
     */
    override fun createDefaultTeaserTracking(
        collectionId: String,
        collectionLayout: CollectionLayout
    ): TrackingObject {
        val interactionTrackingData = InteractionTrackingDataBuilder.build(collectionId, null, listOf())
        return trackingLabelFactory.createHubTeaserTracking(
            hub.pageId(),
            indexOfCollection(collectionId),
            collectionLayout,
            interactionTrackingData
        )
    }

    override fun getTrackingObject(): TrackingObject? = null

    override fun applyViewType(subMenuType: SubMenuType) {
        getChildFragmentManager().findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)
            .let { it as? HubContentFragment }
            ?.applyViewType(subMenuType)
    }

    /**
     * The position comes from indexOfCollection, which skips ad rows. With an adapter list [A, Ad,
     * B], collection B gets index 1. A collection that is not in the list gets -1.
     */
    override fun createHubTeaserTracking(
        collectionId: String,
        collectionLayout: CollectionLayout,
        interactionTrackingData: InteractionTrackingData
    ): TrackingObject {
        return trackingLabelFactory.createHubTeaserTracking(
            hub.pageId(),
            indexOfCollection(collectionId),
            collectionLayout,
            interactionTrackingData
        )
    }

    /**
     * The grid variant uses only the collection id and interaction data, with no hub page id or
     * position.
     */
    override fun createTeaserTracking(
        collectionId: String,
        interactionTrackingData: InteractionTrackingData
    ): TrackingObject {
        return trackingLabelFactory.createGridTeaserTracking(collectionId, interactionTrackingData)
    }

    private fun getHubTrackingObject() = hub.trackingObject()

    /**
     * Looked up on the current view rather than through binding, so it is null once the view is
     * gone. onDestroyView relies on this.
     */
    private val recyclerView: RecyclerView?
        get() = view?.findViewById(ViewIds.recycler_view)

    override fun isSearchEnabled() = true

    override fun onPackageSelected(packageName: String) {
        packageManagerWrapper.launchPackage(packageName)
    }

    /**
     * Read from a boolean resource and passed with the orientation into every HubLayoutConfig.
     */
    private fun isTablet() =
        getResources().getBoolean(BoolIds.TABLET)

    /**
     * Only fills the empty-state views with the header config's image, texts and button action;
     * their visibility is controlled separately by setEmptyStateVisible. Nothing happens when
     * headerConfig() is null.
     */
    private fun bindHubHeader() {
        hub.headerConfig()?.also { config ->
            binding.emptyState.emptyStateImageView.setImageResource(config.imageResId())
            binding.emptyState.emptyStateTitle.setText(config.titleText())
            binding.emptyState.emptyStateText.setText(config.messageText())
            binding.emptyState.emptyStateButton.setText(config.buttonText())
            binding.emptyState.emptyStateButton.setOnClickListener {
                // Resolves listener at click time, so a click after onDetach does nothing.
                listener?.onHeaderAction(config.action())
            }
        }
    }

    /**
     * Reads back the three values written by newInstance. getInt yields 0 for a missing type,
     * while a missing page id or title makes the as String cast throw.
     */
    private fun readArguments() {
        getArguments()
            ?.also {
                hub = Hub.create(
                    it.getInt(KEY_HUB_TYPE),
                    it.getString(KEY_HUB_PAGE_ID) as String,
                    it.getString(KEY_HUB_TITLE) as String
                )
            }
    }

    /**
     * The scroll container and each child are toggled together, so showEmptyState and
     * hideEmptyState always switch the whole block.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.emptyState.run {
            emptyStateScroll.visibility = visibility
            emptyStateImageView.visibility = visibility
            emptyStateTitle.visibility = visibility
            emptyStateText.visibility = visibility
            emptyStateButton.visibility = visibility
        }
    }

    /**
     * Rebinds every row without changing the list contents; only clear uses it.
     */
    private fun refreshAdapter() {
        hubAdapter2.notifyDataSetChanged()
    }

    /**
     * Looks up any BottomSheetFragment already registered under its TAG and removes it in a
     * transaction that is committed even when nothing was found. Then it shows a new sheet with
     * this fragment as its listener, so onProgramBottomSheetAction returns here. Does nothing when
     * the fragment has no activity.
     */
    private fun showBottomSheet(
        bottomSheetData: BottomSheetData,
        bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>
    ) {
        activity?.also {
            val transaction = it.getSupportFragmentManager()
                .beginTransaction()
            val fragment = it.getSupportFragmentManager()
                .findFragmentByTag(BottomSheetFragment.TAG)
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.commit()
            val bottomSheetFragment =
                BottomSheetFragment.newInstance(bottomSheetActionItemList)
            bottomSheetFragment.setListener(this)
            bottomSheetFragment.show(it.getSupportFragmentManager(), bottomSheetData)
        }
    }

    // Position among the non-ad items, or -1 if the collection is not shown
    private fun indexOfCollection(collectionId: String): Int =
        hubAdapter2.currentList.filterNot { item -> item is AdViewState }.indexOfFirst { item -> item.id() == collectionId }

    /**
     * The presenter first drops the item from its own state. The adapter's current list is then
     * copied and passed through hubPresenter.mapItems, and the result is resubmitted, so whether
     * the row disappears depends on what mapItems returns.
     */
    private fun removeHubItem(itemId: String) {
        hubPresenter.removeItem(itemId)
        val list = hubAdapter2.currentList.toMutableList()
        hubAdapter2.submitList(hubPresenter.mapItems(list))
    }

    /**
     * Compares only the page id arguments. A null other with a page id on this side gives false,
     * and two fragments both lacking the key compare equal.
     */
    fun isSameHubPage(other: HubFragment?): Boolean {
        val pageId = getArguments()?.getString(KEY_HUB_PAGE_ID)
        val otherPageId = other?.getArguments()?.getString(KEY_HUB_PAGE_ID)
        return pageId == otherPageId
    }

    /**
     * readArguments must come first because HubModule is constructed from hub. Injection must
     * finish before onCreate uses hubItemViewHolderFactory.
     */
    override fun injectComponent(fragmentComponent: FragmentComponent) {
        readArguments()
        hubComponent = fragmentComponent.plus(HubModule(hub))
        hubComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement HubListener.
        listener = context as HubListener
    }

    /**
     * Sends the new orientation to the presenter and tells the adapter to re-layout. hubAdapter2
     * already exists at this point because it is created in onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hubPresenter.updateConfiguration(HubLayoutConfig(newConfig.orientation, isTablet()))
        hubAdapter2.notifyConfigChanged()
    }

    /**
     * Places HubSubMenuFragment into the sub-navigation container under its TAG, which the submenu
     * callbacks below look up. It also builds the adapter and binds this fragment as its item,
     * tracking, recording, ad, collection and marquee listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(ViewIds.sub_navigation_container, HubSubMenuFragment.newInstance(), HubSubMenuFragment.TAG)
        hubAdapter2 = HubAdapter(hubItemViewHolderFactory).apply {
            bindListener(this@HubFragment)
            bindTrackingListener(this@HubFragment)
            bindRecordingListener(this@HubFragment)
            bindAdListener(this@HubFragment)
            bindCollectionListener(this@HubFragment)
            bindMarqueeListener(this@HubFragment)
        }
    }

    /**
     * Detaching stops the presenter from calling view methods that touch binding after the view is
     * gone. Nulling the adapter releases the long-lived hubAdapter2 from the destroyed
     * RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hubPresenter.detach()
        recyclerView?.adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Re-sent on every resume so the host shows this hub's title whenever the fragment returns
        // to the foreground.
        listener?.onHubTitleChanged(hub.title())
    }

    /**
     * Tracks the hub screen with its page id on every start. Session updates are observed on the
     * main thread. Only SessionActive is handled: premium mode is set true when the session is
     * subscribed and the hub is a PremiumHub, and false otherwise. Other statuses leave the
     * presenter unchanged.
     */
    override fun onStart() {
        super.onStart()
        trackingHelper.trackScreen(Tracking.Screen.HUB, hub.pageId())
        hubSubscription = evsaNoManager.observeSessionStatus()
            .observeOn(RxSchedulers.mainThread())
            .subscribeBy {
                if (it is SessionStatus.SessionActive) {
                    val hubPage = it.session.isSubscribed && isPremiumHub
                    hubPresenter.setPremiumHub(hubPage)
                }
            }
    }

    override fun onStop() {
        super.onStop()
        hubSubscription?.dispose()
    }

    /**
     * Order matters: the presenter is attached and configured before loadHub, and the adapter is
     * set on the RecyclerView before loadHub. Any showHubItems or showHubContent produced by the
     * load therefore has a view and adapter to render into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orientation = getResources().getConfiguration().orientation
        hubPresenter.attach(this)
        hubPresenter.updateConfiguration(HubLayoutConfig(orientation, isTablet()))
        bindHubHeader()
        binding.recyclerView.layoutManager = LinearLayoutManager(
            getContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.adapter = hubAdapter2
        binding.recordingNumberView.setRecordingNumberViewPresenter(recordingNumberViewPresenter)
        hubPresenter.loadHub(hub)
    }

    /**
     * Forwards to the submenu child if it exists and has the expected type; otherwise nothing
     * happens.
     */
    override fun onSubNavigationSelected(subNavigationId: String) {
        getChildFragmentManager().findFragmentByTag(HubSubMenuFragment.TAG)
            .let { it as? HubSubMenuFragment }
            ?.selectSubNavigation(subNavigationId)
    }

    /**
     * Uses commitAllowingStateLoss, so showing the submenu does not throw if it happens after the
     * state has been saved.
     */
    override fun onSubNavigationShown() {
        getChildFragmentManager().findFragmentByTag(HubSubMenuFragment.TAG)?.also {
            getChildFragmentManager().beginTransaction()
                .show(it)
                .commitAllowingStateLoss()
        }
    }

    override fun hideLoading() {
        binding.loading.visibility = View.GONE
    }

    /**
     * The pending action runs only inside the confirmation callback. It is followed by a local
     * broadcast of the recording-removed action so that other listeners of that intent can react.
     */
    override fun showPendingActionDialog(pendingAction: () -> Unit) {
        alertDialogProvider.showConfirmation { _, _ ->
            pendingAction()
            localBroadcastManagerProvider.send(Intent("com.lanvonex.player.action.RECORDING_REMOVED"))
        }
    }

    /**
     * Removes any HubContentFragment first, so switching from content mode back to list mode
     * leaves only the RecyclerView visible.
     */
    override fun showHubItems(hubItemViewStates: List<HubItemViewState>) {
        getChildFragmentManager().findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)?.also {
            getChildFragmentManager().beginTransaction().remove(it).commit()
        }
        hubAdapter2.submitList(hubItemViewStates)
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * The inverse of showHubItems: it hides the list and the empty state, then replaces the
     * content container with a HubContentFragment that opens in the view type stored in appPrefs.
     */
    override fun showHubContent(hubContent: HubContent) {
        binding.recyclerView.visibility = View.GONE
        hideEmptyState()
        replaceFragment(
            ViewIds.hub_content_container,
            HubContentFragment.newInstance(hubContent, appPrefs.selectedHubViewType),
            HUB_CONTENT_FRAGMENT_TAG
        )
    }

    override fun showFavoriteError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.favorite_error, Snackbar.LENGTH_SHORT)
    }

    override fun showAddError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.add_error, Snackbar.LENGTH_SHORT)
    }

    override fun showLoading() {
        binding.loading.visibility = View.VISIBLE
    }

    override fun showPlaybackError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.playback_error, Snackbar.LENGTH_SHORT)
    }

    override fun showEmptyState() {
        setEmptyStateVisible(true)
    }

    override fun showLoadingError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.playback_error, Snackbar.LENGTH_SHORT)
    }

    override fun showActionError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.playback_error, Snackbar.LENGTH_SHORT)
    }

    override fun showActionSnackbar(message: String, itemId: Long) {
        // Only the action button calls back into the presenter; the message itself is displayed as
        // passed in.
        snackBarProvider.showActionMessage(requireView(), ResourceIdsAppStrings.action_message, message) {
            hubPresenter.onMessageActionClicked()
        }
    }

    override fun showRecordingDeleteConfirmation(
        messageId: Int,
        title: String,
        recordingId: Long,
        trackingLabel: String
    ) {
        // Deletion runs only for DialogInterface.BUTTON_POSITIVE; any other button just closes the
        // dialog.
        alertDialogProvider.showTitledConfirmation(messageId, title) { _, whichButton ->
            if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                hubPresenter.deleteRecording(recordingId, title, true, trackingLabel)
            }
        }
    }

    override fun onItemsChanged(hubItemViewStates: List<HubItemViewState>) {
        // nothing to do
    }

    override fun showConnectionError() {
        snackBarProvider.showSnackBar(
            requireView(),
            ResourceIdsAppStrings.add_error
        )
    }

    override fun showRemoveError() {
        snackBarProvider.showMessage(
            requireView(),
            ResourceIdsAppStrings.remove_error,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showGenericError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.generic_error, Snackbar.LENGTH_SHORT)
    }

    override fun showOfflineError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.offline_error, Snackbar.LENGTH_SHORT)
    }

    override fun onProgressChanged(positionInMilliSecond: Int) {
        // nothing to do
    }

    override fun onEmptyAction() {
        // not needed
    }

    override fun onTrackingEvent(
        channelId: Long,
        programId: String,
        trackingReferenceLabel: TrackingObject,
        fromOverlay: Boolean
    ) {
        // Forwarded unchanged so the host performs the tracking.
        listener?.onTrackingEvent(channelId, programId, trackingReferenceLabel, fromOverlay)
    }

    override fun refreshSubMenu() {
        (
            getChildFragmentManager().findFragmentByTag(HubSubMenuFragment.TAG)
                as? HubSubMenuFragment
            )?.refreshSubMenu()
    }

    override fun onMovieClicked(
        selectedVodMovie: VodMovie,
        trackingReferenceLabel: TrackingObject
    ) {
        // Tracks the click as a VodMovieTeaserAction before handing the movie to the host, so
        // tracking happens even when listener is null.
        teaserActionTracker.trackTeaserAction(VodMovieTeaserAction(selectedVodMovie), trackingReferenceLabel)
        listener?.onMovieClicked(selectedVodMovie, trackingReferenceLabel)
    }

    override fun onVodSeriesSelected(
        selectedVodSeries: VodSeries,
        distributorId: String?,
        title: String?,
        trackingReferenceLabel: TrackingObject
    ) {
        listener?.onVodSeriesSelected(selectedVodSeries, distributorId, title, trackingReferenceLabel)
    }

    /**
     * Wraps the episode, its status and tracking label into VodEpisodeWatchIntentParams; the host
     * decides how to play it.
     */
    override fun playVodEpisode(
        vodEpisodePlayableData: VodEpisodePlayableData,
        vodStatus: VodStatus?,
        trackingReferenceLabel: TrackingObject
    ) {
        listener?.onWatchIntentParams(
            VodEpisodeWatchIntentParams(
                vodEpisodePlayableData,
                vodStatus,
                trackingReferenceLabel,
                -1L
            )
        )
    }

    override fun onSeriesItemClicked(
        groupId: Int,
        episodeId: String,
        directPlay: Boolean,
        trackingReferenceLabel: TrackingObject
    ) {
        listener?.onSeriesItemClicked(groupId, episodeId, directPlay, trackingReferenceLabel)
    }

    override fun playRecording(recordingWatchIntentParams: RecordingWatchIntentParams) {
        listener?.onWatchIntentParams(recordingWatchIntentParams)
    }

    override fun playVodMovie(
        vodMovie: VodMovie,
        vodStatus: VodStatus?,
        originalTerm: Term?,
        trackingReferenceLabel: TrackingObject
    ) {
        // Same pattern as playVodEpisode, with the original term added for movies.
        listener?.onWatchIntentParams(
            VodMovieWatchIntentParams(
                vodMovie,
                vodStatus,
                originalTerm,
                trackingReferenceLabel,
                -1L
            )
        )
    }

    /**
     * Rebinds the list rows and, when a HubContentFragment is present, clears it too, so both
     * display modes are reset.
     */
    override fun clear() {
        refreshAdapter()
        getChildFragmentManager().findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)?.also {
            if (it is HubContentFragment) {
                it.clear()
            }
        }
    }

    /**
     * True only when the hub type argument is 2; without arguments the comparison with null gives
     * false.
     */
    override fun isToolbarHidden(): Boolean {
        return getArguments()?.getInt(KEY_HUB_TYPE) == 2
    }

    /**
     * Only channelId and the tracking label reach the host; fromOverlay is not passed on.
     */
    override fun onChannelSelected(
        channelId: String,
        fromOverlay: Boolean,
        trackingReferenceLabel: TrackingObject
    ) {
        listener?.onTrackingEvent(channelId, trackingReferenceLabel)
    }

    /**
     * Shows the configured unavailable message whatever channel is passed, and notifies the host
     * when the dialog is dismissed.
     */
    override fun onChannelUnavailable(channelTitle: String, cid: String?) {
        alertDialogProvider.showDismissableDialog(variant.unavailableMessage()) { listener?.onDismissed() }
    }

    override fun showSubscriptionError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.subscription_error, Snackbar.LENGTH_SHORT)
    }

    override fun showHubError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.hub_error, Snackbar.LENGTH_SHORT)
    }

    override fun showSearchError() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.search_error, Snackbar.LENGTH_SHORT)
    }

    override fun onHubPageChanged(hubPage: HubPage) {
        // Always passes true as the presenter's second argument for user-driven page changes.
        hubPresenter.changePage(hubPage, true)
    }

    override fun onHubPageClicked(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        listener?.onHubPageClicked(hubPage, trackingReferenceLabel)
    }

    override fun onProgramTeaserClick(programTeaser: ProgramTeaser) {
        // nothing to do
    }

    override fun onHubContentClicked(hubContent: HubContent, trackingReferenceLabel: TrackingObject) {
        listener?.onHubContentClicked(hubContent, trackingReferenceLabel)
    }

    override fun onHubContentUpdated(hubContent: HubContent) {
        hubPresenter.updateHubContent(hubContent)
    }

    override fun onResumeSubMenu() {
        getChildFragmentManager().findFragmentByTag(HubSubMenuFragment.TAG)
            .let { it as? HubSubMenuFragment }
            ?.resumeSubMenu()
    }

    /**
     * Hides the submenu only if it is added, so a tag match on a fragment that is not added does
     * not trigger a transaction.
     */
    override fun onSubMenuCleared() {
        getChildFragmentManager().findFragmentByTag(HubSubMenuFragment.TAG)
            ?.takeIf { it.isAdded }
            ?.also {
                getChildFragmentManager().beginTransaction()
                    .hide(it)
                    .commit()
            }
    }

    override fun onHighlightsAdRemoved(highlightsAd: HighlightsAd) {
        // Removes the ad row through the common removeHubItem path, using the ad unit id as the
        // item id.
        removeHubItem(highlightsAd.ad.adUnitId)
    }

    override fun showEditorialBottomSheet(editorialPageTeaser: EditorialPageTeaser) {
        showBottomSheet(EditorialBottomSheetData(editorialPageTeaser), listOf())
    }

    override fun onEditorialTeaserClicked(editorialPageTeaser: EditorialPageTeaser) {
        hubPresenter.onEditorialPageSelected(editorialPageTeaser)
    }

    override fun onExternalProgram(programUri: String, appName: String) {
        // not needed
    }

    /**
     * A HubContentFragment being emptied is removed and replaced by the empty state. A list row is
     * removed through removeHubItem by its item id. Any other TeaserCollectionView is ignored.
     */
    override fun onTeaserCollectionRemoved(teaserCollectionView: TeaserCollectionView) {
        (teaserCollectionView as? HubContentFragment)?.also {
            getChildFragmentManager().beginTransaction()
                .remove(it)
                .commit()
            showEmptyState()
        } ?: (teaserCollectionView as? BaseViewHolder)?.also {
            removeHubItem(it.itemId())
        }
    }

    override fun showErrorMessage(@StringRes message: Int) {
        alertDialogProvider.builder()
            .setMessage(message)
            .setPositiveButton(ResourceIdsAppStrings.ok, null)
            .show()
    }

    override fun showProgramBottomSheet(
        programTeaser: ProgramTeaser,
        bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>
    ) {
        // Attaches the hub's tracking analyticsName to the sheet data so actions chosen in the
        // sheet carry the hub context.
        showBottomSheet(
            ProgramBottomSheetData(programTeaser, getHubTrackingObject().analyticsName),
            bottomSheetActionItemList
        )
    }

    override fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData) {
        // Shown on the parent fragment manager with no tag.
        ExternalAppDialogFragment
            .newInstance(externalAppDialogData)
            .show(parentFragmentManager, null)
    }

    override fun openDeepLink(deepLink: String) {
        // Opens the link with ACTION_VIEW. startActivity throws ActivityNotFoundException when no
        // app can handle the parsed URI.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
    }

    /**
     * Inserts the ad into a copy of the current list at its position, but only when that position
     * is at most the list size. With 3 items, position 3 appends and position 4 is ignored, and no
     * list is submitted.
     */
    override fun addHighlightsAd(highlightsAd: HighlightsAd) {
        hubAdapter2.currentList.toMutableList()
            .also { currentList ->
                highlightsAd.takeIf { it.position <= currentList.size }
                    ?.also { ad ->
                        currentList.add(ad.position, AdViewState(ad.ad))
                        hubAdapter2.submitList(currentList)
                    }
            }
    }

    override fun onProgramBottomSheetAction(
        bottomSheetActionItem: RecordingViewState.BottomSheetAction,
        programBottomSheetData: ProgramBottomSheetData
    ) {
        hubPresenter.onBottomSheetActionSelected(bottomSheetActionItem, programBottomSheetData)
    }

    override fun onTeaserSelected(
        teaserId: Long,
        teaserType: String,
        trackingReferenceLabel: TrackingObject
    ) {
        listener?.onTeaserSelected(teaserId, teaserType, trackingReferenceLabel)
    }

    override fun onRecordingRequested(
        programTeaser: ProgramTeaser,
        recordingViewState: RecordingViewState
    ) {
        hubPresenter.requestRecording(programTeaser, recordingViewState)
    }

    override fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: TrackingObject) {
        hubPresenter.onTeaserAction(teaserAction, trackingReferenceLabel)
    }

    override fun onTeaserClicked(itemId: Long, teaserType: String) {
        // Item clicks without their own label are tracked with the hub-level tracking object.
        onTeaserSelected(itemId, teaserType, getHubTrackingObject())
    }

    override fun onSubMenuTypeSelected(subMenuType: SubMenuType) {
        applyViewType(subMenuType)
    }

    /**
     * Maps the hub type argument to the drawer entry to highlight. Type 2, any unlisted type and
     * missing arguments all give NONE.
     */
    override fun getDrawerItem(): DrawerItem =
        when (arguments?.getInt(KEY_HUB_TYPE)) {
            0 -> DrawerItem.HIGHLIGHTS
            3 -> DrawerItem.VOD
            1 -> DrawerItem.HUBTYPE_RECORDINGS
            else -> DrawerItem.NONE
        }

    /**
     * The argument keys are shared by newInstance, readArguments, isSameHubPage, isToolbarHidden
     * and getDrawerItem. The tag identifies the content child in all lookups.
     */
    companion object {

        private const val KEY_HUB_TYPE = "HUB_TYPE"
        private const val KEY_HUB_PAGE_ID = "HUB_PAGE_ID"
        private const val KEY_HUB_TITLE = "HUB_TITLE"
        private const val HUB_CONTENT_FRAGMENT_TAG = "HubContentFragmentTag"

        @JvmStatic
        fun newInstance(hub: Hub): HubFragment {
            val fragment = HubFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_HUB_TYPE, hub.hubType())
            bundle.putString(KEY_HUB_PAGE_ID, hub.pageId())
            bundle.putString(KEY_HUB_TITLE, hub.title())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The contract the host activity must implement. It combines the listener interfaces this
     * fragment forwards to with two extra callbacks.
     */
    interface HubListener :
        TeaserSelectionListener,
        SeriesTrackingListener,
        HubContentListener,
        TrackingEventListener,
        PlayerTrackingListener,
        DrawerListener,
        MovieListener,
        DismissListener,
        SeriesBrowseListener {

        /**
         * Receives every play request built here: recordings, VOD movies and VOD episodes.
         */
        fun onWatchIntentParams(params: WatchIntentParams)

        /**
         * Invoked by the empty-state header button with the action from the hub's header config.
         */
        fun onHeaderAction(action: HeaderAction)
    }
}
