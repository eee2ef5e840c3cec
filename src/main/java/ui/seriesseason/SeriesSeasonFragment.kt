/*
 * Shows one season's episodes in a RecyclerView and links a SeriesSeasonPresenter, which drives
 * the list, to the parent SeriesFragment, which supplies injection and receives refresh,
 * recording, option and load-more events. The presenter comes from the parent's component in
 * injectFromParent, is attached in onViewCreated once the adapter is wired, and is detached in
 * onDestroyView. List, dialog and app bar events go to the presenter or straight up to the parent
 * listener, and the presenter pushes episode lists, alerts and scroll requests back through the
 * SeriesSeasonView methods. Every presenter and listener call uses ?., so calls made before
 * injection or after detach do nothing.
 */
package ui.seriesseason

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import com.lanvonex.android.coremodule.util.ViewBindingDelegates
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeListener
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.EpisodesAdapter
import com.lanvonex.core.component.hub.series.season.SeriesSeasonPresenter
import com.lanvonex.core.component.hub.series.season.SeriesSeasonView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.live.LiveProgressTimeViewPresenter
import com.lanvonex.core.views.live.RecordingStatusLiveIconPresenter
import kotlin.Lazy
import injection.FragmentComponent
import app.dialog.DialogHelper
import hub.AppCompatBarHelper
import hub.FilterAndSortOptionsDialog
import mellavel.FilterAndSortDialogFragment
import mellavel.HubOptions
import mellavel.OptionsViewState
import mellavel.RecordingActions
import mellavel.SelectedRecordingProvider
import mellavel.ToggleState
import javax.inject.Inject
import uiutil.MessageDisplayer
import javax.inject.Provider
import app.core.ids.LayoutIds
import app.core.ids.StringIds
import app.core.ids.ViewIds
import app.series.SeriesFragment
import tracking.TrackingObjectProvider

class SeriesSeasonFragment : BaseFragment(), SeriesSeasonView, EpisodeListener,
    TrackingObjectProvider, FilterAndSortDialogFragment.FilterListener, AppCompatBarHelper.Callback {

    /**
     * Contract the parent fragment must implement, because onAttach casts parentFragment to it and
     * a parent without it fails with ClassCastException; onRefreshStarted has an empty default, so
     * a parent may skip it.
     */
    interface Listener : EpisodeListener {
        fun onRefresh()
        fun onOptionsChanged(optionsViewState: OptionsViewState)
        fun onFilterReset()
        fun onRefreshStarted() {}
        fun onRecordingAction(action: RecordingActions.Action)
        fun onRecordingCountChanged(count: Int)
        fun onRetry()
        fun onLoadMore()
    }

    @Inject
    lateinit var seriesSeasonPresenterProvider: Provider<SeriesSeasonPresenter>

    @Inject
    lateinit var liveProgressTimeViewPresenterProvider: Provider<LiveProgressTimeViewPresenter>

    @Inject
    lateinit var recordingStatusLiveIconPresenterProvider: Provider<RecordingStatusLiveIconPresenter>

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var snackBarProvider: MessageDisplayer

    @Inject
    lateinit var filterAndSortOptionsDialogProvider: Provider<FilterAndSortOptionsDialog>

    /**
     * Set in onAttach and cleared in onDetach, so events outside that span are dropped.
     */
    private var listener: Listener? = null
    /**
     * Stays null until injectFromParent runs; each fragment instance gets its own presenter from
     * the Provider.
     */
    private var presenter: SeriesSeasonPresenter? = null

    /**
     * The adapter and the helper live as long as the fragment, not its view, so onDestroyView must
     * unhook the adapter from the old RecyclerView.
     */
    private var adapter: EpisodesAdapter = EpisodesAdapter()

    private var appCompatHelper: AppCompatBarHelper = AppCompatBarHelper()

    private val recyclerViewLazy: Lazy<RecyclerView> = ViewBindingDelegates.bindView(this, ViewIds.season_recycler_view)

    private val recyclerView: RecyclerView
        get() = recyclerViewLazy.value

    /**
     * Passes the vertical delta to the presenter; it is registered only when the presenter calls
     * addScrollListener.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            presenter?.onListScrolled(dy)
        }
    }

    override fun getLayoutResId(): Int = LayoutIds.fragment_series_season

    /**
     * Uses the parent SeriesFragment's seriesComponent, so this fragment must be hosted as its
     * child.
     */
    override fun injectFromParent() {
        (parentFragment as SeriesFragment)
            .seriesComponent.inject(this)
        presenter = seriesSeasonPresenterProvider.get()
        // Passes on the current visibility hint, because setUserVisibleHint calls made before the
        // presenter existed were skipped.
        presenter?.setUserVisible(userVisibleHint)
    }

    override fun injectComponent(fragmentComponentModuleComponent: FragmentComponent) {
        // Do nothing; injection happens through the parent SeriesFragment.
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Both argument casts throw if a key is missing, and newInstance always writes both. The
        // divider height truncates: density 2.75 gives 2 px, and a null context gives 0.
        if (args != null) {
            presenter?.setSeasonNumber(args[SEASON_NO] as Int)
            // One density-independent pixel in pixels
            presenter?.setDividerHeightPx(
                (1f * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
            )
            presenter?.setScrollToNextEpisode(args[SCROLL_TO_NEXT_EPISODE] as Boolean)
        }
    }

    /**
     * Stops presenter updates to the dead view and drops the old RecyclerView's link to the
     * adapter and the adapter's tracking link to this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
        adapter.setTrackingObjectProvider(null)
        recyclerView.adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // The app bar helper calls back into this fragment only between onStart and onStop.
        appCompatHelper.setCallback(this)
    }

    override fun onStop() {
        super.onStop()
        appCompatHelper.setCallback(null)
    }

    override fun getPresenter(): SeriesSeasonPresenter? = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setLiveProgressTimeViewPresenterProvider(liveProgressTimeViewPresenterProvider)
        adapter.setRecordingStatusLiveIconPresenterProvider(recordingStatusLiveIconPresenterProvider)
        adapter.setEpisodeListener(this)
        adapter.setTrackingObjectProvider(this)
        // Attached last, so anything the presenter submits at once reaches a fully configured
        // adapter.
        presenter?.attachView(this)
    }

    override fun onHideAppCompatBar() {
        appCompatHelper.hide()
    }

    override fun submitEpisodes(episodeItems: List<EpisodeViewState>) {
        adapter.submitList(episodeItems)
    }

    override fun onToggleStateChanged(toggleState: ToggleState) {
        appCompatHelper.updateToggleState(toggleState)
    }

    /**
     * Waits for the next layout pass so the scroll applies to the list that was just submitted.
     * The listener removes itself first, so it runs only once.
     */
    override fun scrollToTopOnLayout() {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                recyclerView.scrollToPosition(0)
            }
        })
    }

    override fun onShowAlert(resId: Int) {
        // Only a confirm click reaches the presenter.
        alertDialogProvider.showAlertDialog(resId, DialogInterface.OnClickListener { _, _ -> presenter?.onAlertConfirmed() })
    }

    /**
     * Asks the parent for more items when the target is within the last LIST_HEAD_LIMIT (2) rows.
     * With 10 items, index 8 or 9 triggers it. A list of 2 or fewer items never does. Each
     * qualifying scroll triggers it again.
     */
    override fun onItemScrolled(index: Int) {
        recyclerView.scrollToPosition(index)
        val itemCount = adapter.getItemCount()
        if (itemCount > Companion.LIST_HEAD_LIMIT && index >= itemCount - LIST_HEAD_LIMIT) {
            listener?.onLoadMore()
        }
    }

    override fun showRecordingsSnackBar(count: Int) {
        // The count is both the plural quantity and the format argument.
        val recordingsText = resources.getQuantityString(StringIds.selected_recordings, count, count)

        // -1 is Snackbar.LENGTH_SHORT
        snackBarProvider.showTextMessage(requireView(), recordingsText, -1)
    }

    /**
     * Casts the context, so the host must be an AppCompatActivity.
     */
    override fun onShowAppCompatBar() = appCompatHelper.show(context as AppCompatActivity)

    /**
     * The elvis with Unit keeps the return type Unit when there is no listener.
     */
    override fun onRefresh() = listener?.onRefresh() ?: Unit
    override fun addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * No object for the fragment as a whole; every list position reports SERIES_INFO.
     */
    override fun getTrackingObject(): Tracking.TrackingObject? = null

    override fun getTrackingObjectAt(position: Int): Tracking.TrackingObject = Tracking.Action.SERIES_INFO

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        presenter?.setUserVisible(isVisibleToUser)
    }

    /**
     * Selection goes to the presenter, while recording state changes and episode actions below go
     * straight to the parent.
     */
    override fun onEpisodeSelected(episodeViewState: EpisodeViewState) {
        presenter?.selectEpisode(episodeViewState)
    }

    override fun onEpisodeRecordingStateChanged(
        episodeViewState: EpisodeViewState,
        recordingViewState: RecordingViewState
    ) {
        listener?.onEpisodeRecordingStateChanged(episodeViewState, recordingViewState)
    }

    override fun onEpisodeAction(
        episodeAction: EpisodeAction,
        trackingObject: Tracking.TrackingObject
    ) {
        listener?.onEpisodeAction(episodeAction, trackingObject)
    }

    override fun onRecordingAction(action: RecordingActions.Action) =
        listener?.onRecordingAction(action) ?: Unit

    override fun onRecordingSelected(selectedRecordingProvider: SelectedRecordingProvider) {
        // The adapter marks the selected recordings, and the parent gets the new total.
        adapter.setSelectedRecordingProvider(selectedRecordingProvider)
        listener?.onRecordingCountChanged(selectedRecordingProvider.getSelectedRecordingsCount())
    }

    override fun showFilterAndSortOptions(hubOptions: HubOptions) {
        // Builds a new dialog for each call, with this fragment as its listener, and shows it in
        // the child fragment manager with no tag.
        filterAndSortOptionsDialogProvider.get().apply {
            listener = this@SeriesSeasonFragment
            bindHubOptions(hubOptions)
        }.show(childFragmentManager, null)
    }

    override fun onRetryAction() {
        presenter?.retry()
    }

    override fun onScrollToTop() {
        presenter?.scrollToTop()
    }

    override fun onRefreshStarted() {
        // Turns on adapter selection mode before telling the parent; onFilterReset turns it off
        // again.
        adapter.setSelectionMode(true)
        listener?.onRefreshStarted()
    }

    override fun onOptionsChanged(optionsViewState: OptionsViewState) =
        listener?.onOptionsChanged(optionsViewState) ?: Unit

    /**
     * Single filter changes are ignored; only reset and sort reach the presenter.
     */
    override fun onFilterChanged(
        filterParam: String,
        filterValue: String,
        isActive: Boolean
    ) {
        // do nothing
    }

    override fun onFilterReset() {
        // The presenter resets first, then the adapter leaves selection mode, then the parent is
        // told.
        presenter?.resetFilter()
        adapter.setSelectionMode(false)
        listener?.onFilterReset()
    }

    override fun onSortChanged(selectedOptionId: String) {
        presenter?.applySort(selectedOptionId)
    }

    override fun onRetry() {
        listener?.onRetry()
    }

    companion object {

        private const val SEASON_NO = "SEASON_NO"

        private const val SCROLL_TO_NEXT_EPISODE = "scrollToNextEpisode"

        /**
         * Stores the season number and scroll flag under the keys that onCreate reads back.
         */
        fun newInstance(
            seasonNo: Int,
            scrollToNextEpisode: Boolean
        ): SeriesSeasonFragment {
            val fragment = SeriesSeasonFragment()
            fragment.arguments = Bundle().apply {
                putInt(SEASON_NO, seasonNo)
                putBoolean(SCROLL_TO_NEXT_EPISODE, scrollToNextEpisode)
            }
            return fragment
        }

        /**
         * Size of the list tail that triggers onLoadMore in onItemScrolled.
         */
        private const val LIST_HEAD_LIMIT = 2
    }
}
