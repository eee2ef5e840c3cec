/*
 * Shows one series: a header with poster, background and title, a switch for recording the whole
 * series, and a tab strip over a ViewPager whose pages come from the series' seasons. The
 * presenter drives the screen through the SeriesView methods (render, show and hide calls), and
 * the fragment sends user input back to it. Play, record and tracking requests go out to the host
 * activity through SeriesCallbacks. The call order matters: newInstance stores the arguments,
 * injectComponent reads them to build the presenter, onAttach needs a host that implements
 * SeriesCallbacks, onViewCreated attaches the presenter and builds the pager, and onDestroyView
 * detaches it.
 */
package app.series

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import app.core.ids.DimenIds
import app.core.ids.LayoutIds
import mvp.BasePresenter
import app.core.ids.ViewIds
import bottomsheet.EpisodeBottomSheet
import tracking.TrackingObjectProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.SeriesModule
import com.lanvonex.core.component.hub.series.SeriesPage
import com.lanvonex.core.component.hub.series.SeriesPresenter
import com.lanvonex.core.component.hub.series.SeriesView
import com.lanvonex.core.component.hub.series.SeriesViewState
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.PlayerTrackingListener
import com.lanvonex.core.player.PositionTrackingListener
import com.lanvonex.core.player.TrackingEventListener
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.core.tracking.TrackingObjectFactory
import com.lanvonex.mobile.components.hub.options.EditFilterAndSortView
import com.lanvonex.mobile.models.DrawerItem
import injection.FragmentComponent
import mellavel.OptionsViewState
import mellavel.RecordingActions
import uiutil.MessageDisplayer
import app.dialog.DialogHelper
import platform.IntentBroadcaster
import ui.fragments.DrawerFragment
import ui.fragments.DrawerListener
import ui.seriesseason.SeriesSeasonFragment

/**
 * Serves as its own pager page listener, season page listener and episode bottom sheet listener,
 * so all of those events arrive in the methods below.
 */
class SeriesFragment :
    DrawerFragment(),
    SeriesView,
    SeriesSeasonFragment.Listener,
    ViewPager.OnPageChangeListener,
    TrackingObjectProvider {

    companion object {
        @JvmStatic
        fun newInstance(seriesId: Int, cid: String, recordingsOnly: Boolean): SeriesFragment {
            val fragment = SeriesFragment()
            fragment.arguments = Bundle().apply {
                putString("CHANNEL_ID", cid)
                putInt("SERIES_ID", seriesId)
                putBoolean("RECORDINGS_ONLY", recordingsOnly)
            }
            return fragment
        }
    }

    /**
     * Gives no tracking object for this screen.
     */
    override fun getTrackingObject(): Tracking.TrackingObject? = null

    /**
     * Assigned in injectComponent from a SeriesModule built for this fragment's SeriesPage. The
     * injected fields below are filled from it.
     */
    lateinit var seriesComponent: SeriesComponent
    lateinit var seriesPresenter: SeriesPresenter

    /**
     * The hosting activity must implement this interface, because onAttach casts the context to
     * it.
     */
    interface SeriesCallbacks : PositionTrackingListener, TrackingEventListener, PlayerTrackingListener, DrawerListener {
        fun requestRecording(
            id: Long,
            cid: String,
            sourceLabel: Tracking.TrackingObject
        )

        /** "Play this": a recorded episode's recording. */
        fun onWatchIntentParams(params: WatchIntentParams)
    }

    @StringRes
    override fun getTitleResId() = app.core.ids.ResourceIds.seriesScreenTitle
    override fun isToolbarHidden() = true
    override fun getDrawerItem(): DrawerItem? = null

    lateinit var trackingHelper: TrackingHelper
    lateinit var trackingReporter: TrackingObjectFactory
    lateinit var alertDialogProvider: DialogHelper
    lateinit var snackBarProvider: MessageDisplayer
    lateinit var localBroadcastManagerProvider: IntentBroadcaster

    /**
     * Non-null only between onAttach and onDetach. Every call through it uses a safe call, so
     * callbacks made outside that window are dropped.
     */
    private var callbacks: SeriesCallbacks? = null

    /**
     * Created again on each onViewCreated so it is bound to the current view's child fragment
     * manager.
     */
    private var pagerAdapter: SeriesPagerAdapter? = null

    private val appBarLayout by bindView<AppBarLayout>(ViewIds.appBar)
    private val filterView by bindView<EditFilterAndSortView>(ViewIds.editFilterAndSortView)
    private val backgroundImage by bindView<SimpleDraweeView>(ViewIds.seriesBackgroundImage)
    private val headerLayout by bindView<ConstraintLayout>(ViewIds.seriesHeader)
    private val posterImage by bindView<SimpleDraweeView>(ViewIds.seriesPosterImage)
    private val recordingLabel by bindView<TextView>(ViewIds.seriesRecordingLabel)
    private val recordingSwitch by bindView<Switch>(ViewIds.seriesRecordingSwitch)
    private val statusText by bindView<TextView>(ViewIds.seriesStatusText)
    private val titleText by bindView<TextView>(ViewIds.seriesTitle)
    private val viewPager by bindView<ViewPager>(ViewIds.seriesViewPager)
    private val tabLayout by bindView<TabLayout>(ViewIds.seriesTabLayout)

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        // The unchecked casts throw if arguments are null or a key is missing, so the fragment
        // must be created with newInstance.
        val seriesId = arguments?.get("SERIES_ID") as Int
        val cid = arguments?.get("CHANNEL_ID") as String
        val recordingsOnly = arguments?.get("RECORDINGS_ONLY") as Boolean
        val seriesPage = SeriesPage(seriesId, cid, recordingsOnly)
        seriesComponent = fragmentComponent.plus(SeriesModule(seriesPage))
        seriesComponent.inject(this)
    }

    override fun getLayoutResId() = LayoutIds.fragmentSeries

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement SeriesCallbacks.
        callbacks = context as SeriesCallbacks
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is still null here, so any updateTabs reached during attachView is skipped
        // through the safe call in renderSeriesState.
        seriesPresenter.attachView(this)

        // childFragmentManager keeps the season pages nested under this fragment's lifecycle.
        pagerAdapter = SeriesPagerAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(this)
        viewPager.adapter = pagerAdapter

        // The tab strip takes its tabs and titles from the pager's adapter, so the adapter must be
        // set first.
        tabLayout.setupWithViewPager(viewPager)

        // Repeated in onConfigurationChanged, because the image height dimension can differ
        // between configurations.
        updateHeaderParams()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateHeaderParams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the listener and presenter attachment from onViewCreated so neither keeps a
        // reference to the destroyed views.
        viewPager.removeOnPageChangeListener(this)
        seriesPresenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    private fun updateHeaderParams() {
        // A positive value gives the poster a fixed height, for example 200 px. Zero or a negative
        // value makes it wrap its content.
        val imageHeight = resources.getDimensionPixelSize(DimenIds.seriesImageHeight)
        val posterParams = if (imageHeight > 0) {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                imageHeight
            )
        } else {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        posterImage.layoutParams = posterParams
        // The focus point is centred horizontally and one third down from the top, so cropping
        // keeps the upper middle of the poster.
        posterImage.hierarchy.setActualImageFocusPoint(PointF(0.5f, 0.333f))

        // With a fixed poster height the tabs overlap the poster's bottom edge, otherwise they sit below it
        ConstraintSet().run {
            // Starts from the header's current constraints and clears both vertical anchors of the
            // tabs, so only the one connected below applies.
            clone(headerLayout)
            clear(ViewIds.seriesTabLayout, ConstraintSet.TOP)
            clear(ViewIds.seriesTabLayout, ConstraintSet.BOTTOM)

            when {
                imageHeight > 0 -> connect(ViewIds.seriesTabLayout, ConstraintSet.BOTTOM, ViewIds.seriesPosterImage, ConstraintSet.BOTTOM)
                else -> connect(ViewIds.seriesTabLayout, ConstraintSet.TOP, ViewIds.seriesPosterImage, ConstraintSet.BOTTOM)
            }

            // Writes the changed constraints back to the header layout.
            applyTo(headerLayout)
        }
    }

    override fun onRecordingCountChanged(count: Int) {
        filterView.setRecordingCount(count)
    }

    /**
     * Nothing to clear on this screen.
     */
    override fun clear() {
    }

    /**
     * The filter and sort view calls this listener directly when recordings are edited.
     */
    override fun onRecordingAction(listener: RecordingActions.Action) {
        filterView.setOnEditFilterAndSortListener(listener)
    }

    override fun selectTab(tabIndex: Int) {
        // findPosition turns the presenter's tab index into a pager position. For example, if the
        // index has no page, it returns -1 and nothing changes.
        val tabMapping = pagerAdapter?.findPosition(tabIndex)
        // -1 means there is no page for this tab
        val tab = tabMapping?.takeIf { it != -1 }
        if (tab != null) {
            viewPager.currentItem = tab
            // Marks the selection as preselected after the pager has moved to it.
            pagerAdapter?.setTabPreselected(true)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * getOrNull ignores positions that have no tab. For example, with 3 tabs, position 3 sends no
     * tracking event.
     */
    override fun onPageSelected(position: Int) {
        val selectedItem = pagerAdapter?.tabs?.getOrNull(position)
        if (selectedItem != null) {
            trackingHelper.track(
                null,
                null,
                Tracking.Action.SERIES_INFO,
                Tracking.Event.SWITCH_TAB,
                selectedItem.trackingObject.analyticsName
            )
        }
    }

    override fun onLoadMore() {
        // Collapses the app bar so the header does not take space while more items load.
        appBarLayout.setExpanded(false)
    }

    override fun onRefresh() {
        seriesPresenter.refresh()
    }

    override fun renderSeriesState(seriesViewState: SeriesViewState) {
        // The host gets an empty string for a missing title, while the title view gets the
        // nullable value as it is.
        callbacks?.onTitleChanged(seriesViewState.title.orEmpty())

        posterImage.setImageURI(seriesViewState.imageUrl)
        backgroundImage.setImageURI(seriesViewState.backgroundImageUrl)
        titleText.text = seriesViewState.title
        // Rebuilds the pager tabs from the seasons, but only when the adapter exists.
        pagerAdapter?.updateTabs(seriesViewState.seasons)
    }

    override fun onEpisodeStateUpdated(episodeViewState: EpisodeViewState) {}

    override fun onEpisodeRecordingStateChanged(
        episodeViewState: EpisodeViewState,
        recordingViewState: RecordingViewState
    ) {
        // The season pages report recording changes here, and the presenter keeps the episode
        // state.
        seriesPresenter.updateEpisodeState(episodeViewState, recordingViewState)
    }

    override fun onRetry() {
        // Retrying here leaves the screen by popping the back stack.
        parentFragmentManager.popBackStack()
    }

    override fun showConfirmDialog(messageResId: Int, title: String) {
        // Only the positive button accepts; any other button just closes the dialog.
        alertDialogProvider.showTitledConfirmation(messageResId, title) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                seriesPresenter.onConfirmDialogAccepted()
            }
        }
    }

    override fun showRemoveRecordingConfirmation(pendingAction: () -> Unit) {
        // The listener does not check which button was pressed. Each time the helper calls it, the
        // pending action runs first and then the recording-removed broadcast goes out.
        alertDialogProvider.showRemoveConfirmation { _, _ ->
            pendingAction.invoke()

            localBroadcastManagerProvider
                .send(Intent("com.lanvonex.player.action.RECORDING_REMOVED"))
        }
    }

    override fun showMessageDialog(messageResId: Int) {
        // An information dialog whose OK button has no action.
        alertDialogProvider.builder()
            .setMessage(messageResId)
            .setPositiveButton(app.core.ids.ResourceIds.ok, null)
            .show()
    }

    override fun hideRecordingControls() {
        // INVISIBLE hides the controls but keeps their space, so the header layout does not move.
        statusText.visibility = View.INVISIBLE
        recordingLabel.visibility = View.INVISIBLE
        recordingSwitch.visibility = View.INVISIBLE
    }

    override fun showRecordingSwitchOn() {
        // The listener is removed before isChecked is set, so a change made in code does not reach
        // the presenter as a user toggle.
        recordingSwitch.setOnCheckedChangeListener(null)

        statusText.setText(app.core.ids.ResourceIds.seriesRecordingOn)
        recordingLabel.visibility = View.VISIBLE
        recordingSwitch.isChecked = true

        // Re-attached only after the switch shows the new state.
        bindRecordingSwitch()
    }

    override fun showRecordingSwitchOff() {
        recordingSwitch.setOnCheckedChangeListener(null)

        statusText.setText(app.core.ids.ResourceIds.seriesRecordingOff)
        // The label is GONE here but VISIBLE when recording is on, so it takes no space while off.
        recordingLabel.visibility = View.GONE
        recordingSwitch.isChecked = false

        bindRecordingSwitch()
    }

    override fun showNetworkError() {
        // requireView throws without a view, so these messages can only be shown between
        // onViewCreated and onDestroyView, while the presenter is attached.
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.networkError,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showGenericError() {
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.genericError,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showRecordingAdded() {
        // Uses the same message as showRecordingRemoved but stays on screen longer.
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.recordingUpdated,
            Snackbar.LENGTH_LONG
        )
    }

    override fun showRecordingRemoved() {
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.recordingUpdated,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showRecordingFailed() {
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.recordingFailed,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showRecordingScheduled() {
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.recordingScheduled,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showSaveError() {
        // Uses the network error text.
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.networkError,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showSearchError() {
        // Uses the network error text as well.
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.networkError,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showFavoriteError() {
        snackBarProvider.show(
            requireView(),
            app.core.ids.ResourceIds.favoriteError,
            Snackbar.LENGTH_SHORT
        )
    }

    override fun showRetrySnackBar(message: String?, id: Long) {
        // The snackbar action hands the retry to the presenter.
        snackBarProvider.showWithAction(
            requireView(),
            app.core.ids.ResourceIds.retryMessage,
            message
        ) {
            seriesPresenter.onRetryClicked()
        }
    }

    override fun onFilterReset() {
        // Leaves edit mode when the filter is reset.
        filterView.hideEditMode()
    }

    override fun onOptionsChanged(optionsViewState: OptionsViewState) {
        filterView.setOptionsViewState(optionsViewState)
    }

    override fun showEpisodeBottomSheet(
        episodeViewState: EpisodeViewState,
        bottomSheetActionItemList: List<RecordingViewState.BottomSheetAction>
    ) {
        // Uses the activity's fragment manager, so nothing is shown when the fragment has no
        // activity. An existing sheet with the same tag is removed in its own transaction before
        // the new one is shown.
        activity?.supportFragmentManager?.run {
            val fragmentTransaction = beginTransaction()

            findFragmentByTag(EpisodeBottomSheet.episodeTagFragment)?.let { fragmentTransaction.remove(it) }
            fragmentTransaction.commit()

            val episodeFragment = EpisodeBottomSheet.newInstance(bottomSheetActionItemList)
            // Routes the sheet's action choice back to onBottomSheetActionSelected.
            episodeFragment.setListener(this@SeriesFragment)

            // The screen name is attached to the sheet's data.
            episodeFragment.showBottomSheet(
                supportFragmentManager = this,
                episodeBottomSheetData = EpisodeBottomSheetData(
                    episodeViewState = episodeViewState,
                    screenName = Tracking.Action.SERIES_INFO.analyticsName
                )
            )
        }
    }

    override fun onBottomSheetActionSelected(
        bottomSheetActionItem: RecordingViewState.BottomSheetAction,
        episodeBottomSheetData: EpisodeBottomSheetData
    ) {
        // The presenter decides what the chosen action does to the episode.
        seriesPresenter.handleBottomSheetAction(bottomSheetActionItem, episodeBottomSheetData)
    }

    override fun onPlayRequested(id: String, sourceLabel: Tracking.TrackingObject) {
        // A play request goes to the host as a tracking event with the id and source label.
        callbacks?.onTrackingEvent(id, sourceLabel)
    }

    override fun playRecording(recordingWatchIntentParams: RecordingWatchIntentParams) {
        // The host starts playback of the recording.
        callbacks?.onWatchIntentParams(recordingWatchIntentParams)
    }

    override fun onRecordRequested(
        id: Long,
        cid: String,
        sourceLabel: Tracking.TrackingObject
    ) {
        // The host performs the recording request.
        callbacks?.requestRecording(id, cid, sourceLabel)
    }

    override fun onRecordingToggled(
        id: Long,
        cid: String,
        sourceLabel: Tracking.TrackingObject,
        isRecording: Boolean
    ) {
        // A recording toggle is reported to the host as a tracking event.
        callbacks?.onTrackingEvent(id, cid, sourceLabel, isRecording)
    }

    override fun onRecordRemoveRequested(id: Long, sourceLabel: Tracking.TrackingObject) {
        // A remove request is passed to the host's onTrackingPosition.
        callbacks?.onTrackingPosition(id, sourceLabel)
    }

    override fun onRecordRequestedFromSeries(id: Long, cid: String) {
        // Requests from the series header always use SERIES_INFO as the source label.
        callbacks?.requestRecording(id, cid, Tracking.Action.SERIES_INFO)
    }

    override fun onEpisodeAction(
        episodeAction: EpisodeAction,
        trackingObject: Tracking.TrackingObject
    ) {
        // Episode actions from the pages are handled by the presenter.
        seriesPresenter.handleEpisodeAction(episodeAction, trackingObject)
    }

    override fun showEpisodeMessage(programTitle: String, episodeTitle: String) {
        // The program and episode titles fill the format arguments of the message.
        snackBarProvider.showFormatted(
            requireView(),
            app.core.ids.ResourceIds.episodeMessage,
            Snackbar.LENGTH_LONG,
            programTitle,
            episodeTitle
        )
    }

    override fun onFilterAndSortClicked() {
        // Opens the filter and sort panel of the filter view.
        filterView.expandFilterAndSort()
    }

    private fun bindRecordingSwitch() {
        // Every toggle made by the user is forwarded to the presenter with the new checked value.
        recordingSwitch.setOnCheckedChangeListener { _, checked -> seriesPresenter.onRecordingSwitchChanged(checked) }
    }

    /**
     * Returns the presenter for the base fragment class.
     */
    override fun getPresenter(): BasePresenter<*> = seriesPresenter
}
