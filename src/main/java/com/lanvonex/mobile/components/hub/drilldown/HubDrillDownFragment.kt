/*
 * Shows one HubContent as a drill-down screen by placing a grid HubContentFragment inside it, then
 * passes that child's events on. newInstance stores the HubContent in the arguments, and onCreate
 * reads it back and installs the child. The child's callbacks reach this fragment through
 * HubContentFragment.Listener. Navigation and playback requests go to the Host, which is the
 * attached activity, while actions that need logic go to DrillDownPresenter. The presenter answers
 * through the DrillDownView methods here, such as messages, dialogs and deep links. The presenter
 * is attached in onViewCreated and told in onDestroyView, and every Host call is silently skipped
 * outside the onAttach to onDetach window.
 */
package com.lanvonex.mobile.components.hub.drilldown

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubContentListener
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.series.SeriesListener
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.component.recording.RecordingViewState.BottomSheetAction as Action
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
import com.lanvonex.core.tracking.Tracking.Screen
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.core.tracking.TrackingObjectFactory
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.models.DrawerItem
import ui.fragments.DrawerFragment
import ui.fragments.DrawerListener
import bf.TeaserAction
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser
import javax.inject.Inject
import app.core.ids.ExtendedAppConfig
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.ViewIds
import app.core.ids.LayoutIds
import uiutil.MessageDisplayer
import app.dialog.DialogHelper
import sc.PackageManagerWrapper
import app.hub.submenu.SubMenuType
import injection.FragmentComponent
import hh.ExternalAppDialogFragment
import ch.BottomSheetFragment
import ch.BottomSheetListener
import uc.TeaserSelectionListener
import kd.MovieListener
import od.SeriesBrowseListener
import com.lanvonex.mobile.ads.InterstitialAdManager.DismissListener
import com.lanvonex.core.component.hub.series.SeriesTrackingListener

/**
 * Three listener roles meet here: DrillDownView lets the presenter drive the UI,
 * HubContentFragment.Listener receives the child grid's events, and BottomSheetListener receives
 * taps inside the sheets opened by showBottomSheet.
 */
class HubDrillDownFragment :
    DrawerFragment(),
    DrillDownView,
    HubContentFragment.Listener,
    BottomSheetListener {

    @Inject
    internal lateinit var drillDownPresenter: DrillDownPresenter

    @Inject
    lateinit var trackingLabelFactory: TrackingObjectFactory

    @Inject
    lateinit var trackingHelper: TrackingHelper

    @Inject
    internal lateinit var alertDialogProvider: DialogHelper

    @Inject
    internal lateinit var snackBarProvider: MessageDisplayer

    @Inject
    internal lateinit var packageManagerWrapper: PackageManagerWrapper

    @Inject
    internal lateinit var variant: ExtendedAppConfig

    /**
     * Set from the arguments in onCreate and read in onStart for the screen's tracking id; it
     * stays null when the fragment was created without arguments.
     */
    private var hubContent: HubContent? = null

    /**
     * Non-null only between onAttach and onDetach, so each host?. call below does nothing while
     * the fragment is detached.
     */
    private var host: Host? = null

    /**
     * Holds the sheet most recently created by showBottomSheet so that the sheet callbacks can
     * dismiss it; the reference is not cleared after dismissal.
     */
    private var bottomSheetFragment: BottomSheetFragment? = null

    /**
     * Reached both from the child grid and from onCollectionSelected, which supplies the screen's
     * own tracking object.
     */
    override fun onCollectionOpened(channelListId: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        host?.onTeaserSelected(channelListId, cid, trackingReferenceLabel)
    }

    override fun onTeaserCollectionClosed(teaserCollectionView: TeaserCollectionView) {
        // Pops the top entry of the parent manager's back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onEditorialTeaserSelected(editorialPageTeaser: EditorialPageTeaser) {
        // Editorial sheets are opened with no action items.
        showBottomSheet(EditorialBottomSheetData(editorialPageTeaser), emptyList())
    }

    override fun onProgramTeaserSelected(programTeaser: ProgramTeaser, bottomSheetActionItemList: List<Action>) {
        // The sheet data carries the analytics name of Screen.DRILLDOWN, because
        // getScreenTrackingObject always returns that screen.
        showBottomSheet(
            ProgramBottomSheetData(programTeaser, getScreenTrackingObject().analyticsName),
            bottomSheetActionItemList
        )
    }

    override fun onSeriesSelected(
        seriesId: Int,
        cid: String,
        isPlayAllowed: Boolean,
        trackingReferenceLabel: TrackingObject
    ) {
        host?.onSeriesItemClicked(seriesId, cid, isPlayAllowed, trackingReferenceLabel)
    }

    /**
     * Only cid and the label reach the host here; playChannel below is the overload that also
     * forwards channelListId and isPip.
     */
    override fun onChannelSelected(cid: String, isPip: Boolean, trackingReferenceLabel: TrackingObject) {
        host?.onTrackingEvent(cid, trackingReferenceLabel)
    }

    override fun onHubContentSelected(hubContent: HubContent, trackingReferenceLabel: TrackingObject) {
        host?.onHubContentClicked(hubContent, trackingReferenceLabel)
    }

    override fun onPackageSelected(packageName: String) {
        packageManagerWrapper.launchPackage(packageName)
    }

    override fun onHubPageSelected(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        // Selection goes to the presenter, while onHubPageOpened below passes the page straight to
        // the host.
        drillDownPresenter.onHubPageSelected(hubPage, trackingReferenceLabel)
    }

    override fun onRecordingSelected(recordingWatchIntentParams: RecordingWatchIntentParams) {
        host?.onWatchIntentParams(recordingWatchIntentParams)
    }

    override fun onHubPageOpened(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        host?.onHubPageClicked(hubPage, trackingReferenceLabel)
    }

    override fun playChannel(channelListId: Long, cid: String, trackingReferenceLabel: TrackingObject, isPip: Boolean) {
        host?.onTrackingEvent(channelListId, cid, trackingReferenceLabel, isPip)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity must implement Host; if it does not, the cast throws ClassCastException and
        // attaching fails.
        host = context as Host
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference means no callback can reach the activity after it has detached.
        host = null
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, neither hubContent nor the child fragment is set up; if the bundle
        // lacks the HubContent entry, the non-null cast throws.
        arguments?.let {
            hubContent = it.get(HUB_CONTENT_VIEW_STATE) as HubContent
            // The child is given the GRID view type and is registered under
            // HUB_CONTENT_FRAGMENT_TAG, which is the tag clear() looks up.
            replaceFragment(
                ViewIds.hubContentContainer,
                HubContentFragment.newInstance(
                    hubContent = it.get(HUB_CONTENT_VIEW_STATE) as HubContent,
                    hubContentViewType = SubMenuType.GRID
                ),
                HUB_CONTENT_FRAGMENT_TAG
            )
        }
    }

    override fun getScreenTrackingObject(): TrackingObject {
        return Screen.DRILLDOWN
    }

    /**
     * Teaser tracking labels are built as grid teasers, which matches the GRID view type passed to
     * the child in onCreate.
     */
    override fun createTeaserTracking(collectionId: String, interactionTrackingData: InteractionTrackingData): TrackingObject {
        return trackingLabelFactory.createGridTeaserTracking(collectionId, interactionTrackingData)
    }

    /**
     * Each of these presenter-triggered methods shows one fixed string; E uses showSnackBar with
     * featureAMessage, and F and K reuse featureBMessage.
     */
    override fun showSnackBarFeatureA() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureAMessage, -1)
    }

    override fun showSnackBarFeatureB() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureBMessage, -1)
    }

    override fun showSnackBarFeatureC() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureCMessage, -1)
    }

    override fun showSnackBarFeatureD() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureDMessage, -1)
    }

    override fun showSnackBarFeatureE() {
        snackBarProvider.showSnackBar(requireView(), ResourceIdsAppStrings.featureAMessage)
    }

    override fun showSnackBarFeatureF() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureBMessage, -1)
    }

    override fun showSnackBarFeatureG() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureGMessage, -1)
    }

    override fun showSnackBarFeatureH() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureHMessage, -1)
    }

    override fun showSnackBarFeatureI() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureIMessage, -1)
    }

    override fun showSnackBarFeatureJ() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureJMessage, -1)
    }

    override fun showSnackBarFeatureK() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureBMessage, -1)
    }

    override fun showSnackBarFeatureL() {
        snackBarProvider.showMessage(requireView(), ResourceIdsAppStrings.featureLMessage, -1)
    }

    override fun showSnackBarWithAction(message: String?, resId: Long) {
        // The shown text is the given message next to a fixed action string, and tapping the
        // action calls back into the presenter.
        snackBarProvider.showActionMessage(requireView(), ResourceIdsAppStrings.snackBarActionMessage, message) {
            drillDownPresenter.onSnackBarAction()
        }
    }

    override fun openDeepLink(deepLink: String) {
        // The string is parsed as a URI without checks, and if no activity can handle the VIEW
        // intent, startActivity throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
    }

    override fun showConfirmDialog(
        messageRes: Int,
        title: String,
        channelListIdWithChange: Long,
        trackingReferenceLabel: String
    ) {
        // Only the positive button starts recording, passing true along with the channel list id
        // and label; any other button just closes the dialog.
        alertDialogProvider.showTitledConfirmation(messageRes, title,
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE)
                    drillDownPresenter.recordChannel(channelListIdWithChange, title, true, trackingReferenceLabel)
            }
        )
    }

    override fun showErrorDialog(messageRes: Int) {
        // The button has no listener, so the dialog only closes.
        alertDialogProvider.builder()
            .setMessage(messageRes)
            .setPositiveButton(ResourceIdsAppStrings.errorDialogPositiveButton, null)
            .show()
    }

    override fun onVodEpisodeSelected(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus?,
        trackingReferenceLabel: TrackingObject
    ) {
        // Episodes are sent with a start position of -1L, the same value the movie path uses.
        host?.onWatchIntentParams(VodEpisodeWatchIntentParams(vodEpisodePlayableData, status, trackingReferenceLabel, -1L))
    }

    override fun onVodSeriesSelected(
        vodSeries: VodSeries,
        bingeAuthToken: String?,
        playKey: String?,
        trackingLabel: TrackingObject
    ) {
        host?.onVodSeriesSelected(vodSeries, bingeAuthToken, playKey, trackingLabel)
    }

    override fun onAppLaunchRequested(programUri: String, appName: String) {
        // not handled on this screen
    }

    private fun showBottomSheet(data: BottomSheetData, list: List<Action>) {
        // The activity's fragment manager is used, not this fragment's child manager, so the sheet
        // lives at activity level; if the fragment has no activity, nothing is shown.
        activity?.supportFragmentManager?.run {
            // Any sheet already shown under BottomSheetFragment.TAG is removed first, so at most
            // one sheet is tracked. The transaction is committed even when nothing was found.
            beginTransaction().also { transaction ->
                findFragmentByTag(BottomSheetFragment.TAG)?.let {
                    transaction.remove(it)
                }
            }.commit()
            // A new sheet is created on every call, and the previous reference is overwritten.
            bottomSheetFragment = BottomSheetFragment.newInstance(list)
            // The listener is set before show so that the sheet's actions come back to this
            // fragment from the first tap.
            bottomSheetFragment?.setListener(this@HubDrillDownFragment)
            // Inside run, this is the activity's FragmentManager, so the sheet is shown there with
            // the given data.
            bottomSheetFragment?.show(this, data)
        }
    }

    override fun onProgramBottomSheetAction(
        bottomSheetActionItem: Action,
        programBottomSheetData: ProgramBottomSheetData
    ) {
        // The sheet is closed before the presenter handles the action.
        bottomSheetFragment?.dismiss()
        drillDownPresenter.onBottomSheetAction(bottomSheetActionItem, programBottomSheetData)
    }

    override fun onCollectionSelected(channelListId: Long, cid: String) {
        bottomSheetFragment?.dismiss()
        // No teaser label is available from the sheet, so the drill-down screen object is used as
        // the tracking reference.
        onCollectionOpened(channelListId, cid, getScreenTrackingObject())
    }

    /**
     * With the toolbar hidden, no title resource is used here; titles reach the host through
     * updateTitle instead.
     */
    override fun getTitleResId(): Int = -1

    override fun isToolbarHidden(): Boolean = true

    override fun getLayoutResId(): Int {
        return LayoutIds.drillDownLayout
    }

    override fun getDrawerItem(): DrawerItem {
        return DrawerItem.NONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached only once the view exists, since its callbacks end in methods
        // that call requireView().
        drillDownPresenter.attachView(this)
    }

    override fun onEditorialTeaserClicked(editorialPageTeaser: EditorialPageTeaser) {
        drillDownPresenter.onEditorialPageSelected(editorialPageTeaser)
    }

    override fun onChannelTitleChanged(channelTitle: String, cid: String?) {
        // Whatever title and cid arrive, the same unavailable-content message from the app config
        // is shown, and dismissing it notifies the host.
        alertDialogProvider.showDismissableDialog(variant.unavailableMessage()) {
            host?.onDismissed()
        }
    }

    override fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: TrackingObject) {
        drillDownPresenter.onTeaserAction(teaserAction, trackingReferenceLabel)
    }

    override fun onVodMovieDetails(vodMovie: VodMovie, trackingReferenceLabel: TrackingObject) {
        host?.onMovieClicked(vodMovie, trackingReferenceLabel)
    }

    override fun onVodMovieSelected(
        vodMovie: VodMovie,
        status: VodStatus?,
        quality: Term?,
        trackingReferenceLabel: TrackingObject
    ) {
        host?.onWatchIntentParams(
            VodMovieWatchIntentParams(vodMovie, status, quality, trackingReferenceLabel, startPosition = -1L)
        )
    }

    override fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData) {
        // The dialog is shown on the parent fragment manager without a tag.
        ExternalAppDialogFragment.newInstance(externalAppDialogData).show(parentFragmentManager, null)
    }

    override fun onSubNavigationSelected(subNavigationId: String) {
        // no op on this screen
    }

    override fun updateTitle(title: String) {
        // The host receives the title because this screen hides its own toolbar.
        host?.onHubTitleChanged(title)
    }

    override fun onStart() {
        super.onStart()
        // The screen is tracked on every onStart, so returning to it from the background tracks it
        // again; a null hubContent sends a null tracking id.
        trackingHelper.trackScreen(Screen.DRILLDOWN, hubContent?.trackingId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with attachView in onViewCreated, so the presenter stops using this view once the
        // view is gone.
        drillDownPresenter.onViewDestroyed()
    }

    override fun onNoOp() {
        // not handled on this screen
    }

    override fun onNoAction() {
        // not handled on this screen
    }

    override fun onNoEvent() {
        // not handled on this screen
    }

    override fun onProgramTeaserClick(programTeaser: ProgramTeaser) {
        // not handled on this screen
    }

    override fun onRecordingRequested(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        drillDownPresenter.onProgramRecordingChanged(programTeaser, recordingViewState)
    }

    override fun clear() {
        // The child is looked up in this fragment's child manager by tag; if nothing is found, or
        // the fragment is another type, the call does nothing.
        val fragment = childFragmentManager.findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)
        if (fragment is HubContentFragment) {
            fragment.clear()
        }
    }

    /**
     * The contract the activity must meet, combining the navigation, tracking and playback
     * listeners this fragment calls through host.
     */
    interface Host :
        TeaserSelectionListener,
        SeriesTrackingListener,
        MovieListener,
        SeriesBrowseListener,
        TrackingEventListener,
        PlayerTrackingListener,
        DrawerListener,
        HubContentListener,
        DismissListener {
        /**
         * The single playback entry point for recordings, VOD episodes and VOD movies, each
         * wrapped in its own WatchIntentParams subtype.
         */
        fun onWatchIntentParams(params: WatchIntentParams)
    }

    companion object {
        /**
         * Creates an instance of HubDrillDownFragment.
         *
         * @param hubContent whose content will be shown
         *
         */
        @JvmStatic
        fun newInstance(hubContent: HubContent): HubDrillDownFragment {
            // The HubContent travels as a parcelable argument, so onCreate finds it again when the
            // system recreates the fragment.
            return HubDrillDownFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(HUB_CONTENT_VIEW_STATE, hubContent)
                }
            }
        }
    }
}

/**
 * Shared by the replaceFragment call in onCreate and the lookup in clear().
 */
private const val HUB_CONTENT_FRAGMENT_TAG = "HubContentFragmentTag"
/**
 * Bundle key written by newInstance and read twice in onCreate.
 */
private const val HUB_CONTENT_VIEW_STATE = "HUB_CONTENT_VIEW_STATE"
