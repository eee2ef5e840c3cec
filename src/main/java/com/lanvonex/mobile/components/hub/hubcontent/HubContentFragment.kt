/*
 * Shows one hub collection of teasers in a RecyclerView, laid out as a grid or a list, and drives
 * it through a TeaserCollectionPresenter. newInstance stores the HubContent and the view type in
 * the arguments, and onCreate reads them back to build the presenter. onViewCreated sets up the
 * adapter, layout manager and filter bar before it attaches this fragment as the presenter's view,
 * so teasers, badges, options and edit-mode changes pushed back by the presenter always find a
 * view. User input from the adapter, the filter bar and the dialogs goes down to the presenter.
 * Titles, navigation, tracking and recording requests go up to the parent fragment's Listener.
 * onDestroyView detaches the presenter and unhooks the listeners and the adapter, so the view can
 * be rebuilt later.
 */
package com.lanvonex.mobile.components.hub.hubcontent

import adapters.TeaserAdapter
import adapters.TeaserGridAdapter
import adapters.TeaserListAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.lanvonex.android.common_ui.GridAutofitLayoutManager
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenter
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.tracking.CollectionLayout
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.core.views.live.LiveProgressTimeViewPresenter
import com.lanvonex.core.views.live.RecordingStatusLiveIconPresenter
import com.lanvonex.mobile.components.hub.PaginatedScrollListener
import com.lanvonex.mobile.components.hub.options.EditFilterAndSortView
import com.lanvonex.mobile.models.DrawerItem
import app.dialog.DialogHelper
import ui.fragments.DrawerFragment
import helper.ActivityHelper
import hub.FilterAndSortOptionsDialog
import mellavel.EditFilterAndSortOptions
import mellavel.FilterAndSortDialogFragment
import mellavel.HubOptions
import mellavel.OptionsViewState
import mellavel.SelectedRecordingProvider
import mellavel.SelectionAction
import injection.FragmentComponent
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.abs
import uiutil.MessageDisplayer
import refresh.RefreshListener
import res.DimenIds
import app.core.ids.LayoutIds
import app.core.ids.StringIds
import app.core.ids.ViewIds
import bf.TeaserAction
import teaser.TeaserActionListener
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser
import teasers.Teaser
import trackingdata.InteractionTrackingDataBuilder
import app.util.ZapiImageUrlFactory
import app.util.ProgramDateFormatter
import viewtype.SpacingItemDecoration
import app.hub.submenu.SubMenuType

/**
 * Hub Fragment
 */
class HubContentFragment :
    DrawerFragment(),
    TeaserCollectionView,
    TeaserActionListener,
    FilterAndSortDialogFragment.FilterListener,
    RefreshListener,
    EditFilterAndSortOptions.OnEditFilterAndSortListener,
    ActivityHelper.Listener {

    @Inject
    lateinit var teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory

    /**
     * Assigned only in onCreate, and only when arguments exist. Any presenter call before that, or
     * on a fragment created without arguments, throws UninitializedPropertyAccessException.
     */
    private lateinit var teaserCollectionPresenter: TeaserCollectionPresenter

    @Inject
    lateinit var liveProgressTimeViewPresenterProvider: Provider<LiveProgressTimeViewPresenter>

    @Inject
    lateinit var recordingStatusLiveIconPresenterProvider: Provider<RecordingStatusLiveIconPresenter>

    @Inject
    lateinit var zapiImageUrlFactory: ZapiImageUrlFactory

    @Inject
    lateinit var filterAndSortOptionsDialogProvider: Provider<FilterAndSortOptionsDialog>

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var dateFormatHelper: ProgramDateFormatter

    @Inject
    lateinit var snackBarProvider: MessageDisplayer

    /**
     * Set to the parent fragment in onAttach and cleared in onDetach. Every use goes through ?.,
     * so events outside that window are dropped silently.
     */
    private var listener: Listener? = null

    private var hubContent: HubContent? = null
    /**
     * Recreated on every view-type switch. The list it already holds is carried into the new
     * adapter, so switching keeps the teasers.
     */
    private var adapter: TeaserAdapter? = null
    /**
     * Typed as LinearLayoutManager so that it can hold either the grid manager or the list manager
     * picked in applyViewType.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Kept so a later switch to LIST can remove the spacing added for the grid.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Remembered so that onConfigurationChanged only pushes a real orientation change to the grid
     * manager.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    private var pageScrollListener: PaginatedScrollListener? = null
    /**
     * The grid column width passed to GridAutofitLayoutManager is spacingPx + paddingPx, read
     * lazily once resources are available.
     */
    private val spacingPx by lazy { resources.getDimensionPixelSize(DimenIds.gridItemWidth) }
    private val paddingPx by lazy { resources.getDimensionPixelSize(DimenIds.gridItemSpacing) }
    /**
     * Scroll threshold in whole pixels. The density is truncated to an Int, so a density of 2.75
     * gives 2 and 1.5 gives 1.
     */
    private val densityPx by lazy {
        (resources.displayMetrics.density * 1f).toInt()
    }

    /**
     * These bindView delegates resolve views in the current fragment view, so they must only be
     * read while a view exists.
     */
    private val editFilterAndSortView by bindView<EditFilterAndSortView>(ViewIds.editFilterAndSortView)
    private val recyclerView by bindView<RecyclerView>(ViewIds.recyclerView)
    private val titleView by bindView<TextView>(ViewIds.badgeText)

    private var viewType: SubMenuType = SubMenuType.GRID

    private val activityHelper = ActivityHelper()

    private val layoutType = CollectionLayout.GRID

    /**
     * Passes each vertical scroll delta to onScrollDeltaChanged. It is added only when the
     * presenter calls addScrollListener and is removed in onDestroyView.
     */
    private val scrollTrackingListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScrollDeltaChanged(dy)
        }
    }

    /**
     * Unlike the bindView property, this yields null once the view is gone, which lets
     * onDestroyView skip the cleanup safely.
     */
    private val recyclerViewNullable: RecyclerView?
        get() = view?.findViewById(ViewIds.recyclerView)

    /**
     * Starts with an empty adapter that matches viewType. applyViewType then copies its (empty)
     * current list into the adapter it really uses.
     */
    private fun updateAdapter() {
        adapter = when (viewType) {
            SubMenuType.GRID -> {
                createGridAdapter(emptyList())
            }
            else -> {
                createListAdapter(emptyList())
            }
        }
    }

    /**
     * Apart from wiring callbacks and providers, this also installs itself on recyclerView as a
     * side effect. So every call replaces the adapter shown on screen.
     */
    private fun createGridAdapter(teasers: List<Teaser>): TeaserAdapter = TeaserGridAdapter(this).apply {
        setListener(this@HubContentFragment)
        setLiveProgressProvider(liveProgressTimeViewPresenterProvider)
        setRecordingStatusProvider(recordingStatusLiveIconPresenterProvider)
        setDateFormatHelper(dateFormatHelper)
        setZapiImageUrlFactory(zapiImageUrlFactory)
        recyclerView.adapter = this
        submitList(teasers)
    }

    private fun createListAdapter(teasers: List<Teaser>): TeaserAdapter = TeaserListAdapter(this).apply {
        setListener(this@HubContentFragment)
        setLiveProgressProvider(liveProgressTimeViewPresenterProvider)
        setRecordingStatusProvider(recordingStatusLiveIconPresenterProvider)
        setDateFormatHelper(dateFormatHelper)
        setZapiImageUrlFactory(zapiImageUrlFactory)
        recyclerView.adapter = this
        submitList(teasers)
    }

    /**
     * Makes the filter bar as tall as the theme's action bar plus an extra dimension. For example,
     * a 56dp action bar at density 3 resolves to 168px before the extra is added. If the attribute
     * does not resolve, the layout height is left untouched.
     */
    private fun applyActionBarHeight() {
        val tv = TypedValue()
        if (context?.theme?.resolveAttribute(android.R.attr.actionBarSize, tv, true) == true) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            val params = editFilterAndSortView.layoutParams
            params.height = actionBarHeight + resources.getDimensionPixelSize(DimenIds.filterBarExtraHeight)
            editFilterAndSortView.layoutParams = params
        }
    }

    override fun getDrawerItem(): DrawerItem? = DrawerItem.NONE

    override fun getLayoutResId() = LayoutIds.fragmentHubContent

    /**
     * The presenter gives both the count text and the visibility, so a hidden badge still gets its
     * text updated.
     */
    override fun updateBadge(visibility: Int, count: Int) {
        titleView.text = count.toString()
        titleView.visibility = visibility
    }

    override fun requestLoad() {
        listener?.requestLoad(this)
    }

    override fun onFilterChanged(filterParam: String, filterValue: String, multiValue: Boolean) {
        teaserCollectionPresenter.onFilterChanged(filterParam, filterValue, multiValue)
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun updateOptionsViewState(optionsViewState: OptionsViewState) {
        editFilterAndSortView.setOptionsViewState(optionsViewState)
    }

    override fun onTitleChanged(title: String, count: Int) {
        listener?.updateTitle(title)
    }

    override fun onRefresh() {
        teaserCollectionPresenter.onRefresh()
    }

    /**
     * Hides the filter and sort controls when the list scrolls by a positive [delta] and shows them
     * otherwise, once the delta reaches the threshold.
     */
    fun onScrollDeltaChanged(delta: Int) {
        // With densityPx at 2, a dy of 1 is ignored, a dy of 5 hides the controls and a dy of -3
        // shows them.
        if (abs(delta) >= densityPx) {
            if (delta > 0) {
                editFilterAndSortView.hideControls()
            } else {
                editFilterAndSortView.showControls()
            }
        }
    }

    /**
     * The listener removes itself before scrolling, so the jump to position 0 happens exactly
     * once, after the next layout pass. This waits until the newly submitted teasers have been
     * laid out.
     */
    override fun scrollToTopWhenLaidOut() {
        val viewTreeObserver = recyclerView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    layoutManager?.scrollToPosition(0)
                }
            }
        )
    }

    /**
     * Builds the interaction data from the adapter's current list, which is empty when there is no
     * adapter. It falls back to Tracking.EMPTY when no parent listener is attached.
     */
    override fun getTrackingObject(position: Int): TrackingObject {
        val name = teaserCollectionPresenter.getCollectionId()
        val teasers = adapter?.currentList.orEmpty()
        val interactionTrackingData = InteractionTrackingDataBuilder.build(name, position, teasers)
        return listener?.createTeaserTracking(teaserCollectionPresenter.getCollectionId(), interactionTrackingData)
            ?: Tracking.EMPTY
    }

    override fun onVisible() {
        teaserCollectionPresenter.onVisible()
    }

    override fun onNextPage() {
        teaserCollectionPresenter.onNextPage()
    }

    /**
     * The presenter leaves edit mode first. Then the adapter stops showing selection, the parent
     * is told, and finally the bar leaves edit mode, mirroring onEditModeEntered.
     */
    override fun onEditModeExited() {
        teaserCollectionPresenter.onEditModeExited()
        adapter?.isEditMode = false
        listener?.onEditExit()
        editFilterAndSortView.hideEditMode()
    }

    override fun onRetry() {
        teaserCollectionPresenter.onRetry()
    }

    override fun releaseHelper() {
        activityHelper.release()
    }

    override fun onSortChanged(sort: String) {
        teaserCollectionPresenter.onSortChanged(sort)
    }

    /**
     * The dialog's confirm callback ignores its arguments and only resets the filters through the
     * presenter.
     */
    override fun showConfirmDialog(titleId: Int) {
        alertDialogProvider.showDialog(titleId) { _, _ -> teaserCollectionPresenter.resetFilters() }
    }

    override fun onProgramTeaserClick(programTeaser: ProgramTeaser) {
        teaserCollectionPresenter.onProgramTeaserClick(programTeaser)
    }

    override fun onEmptyStateAction() {
        teaserCollectionPresenter.onEmptyStateAction()
    }

    fun clear() {
        teaserCollectionPresenter.clear()
    }

    /**
     * count serves both to choose the plural form and as the format argument. requireView throws
     * if this is called without a view.
     */
    override fun showRecordingsSnackbar(count: Int) {
        val view = requireView()

        val message = resources.getQuantityString(StringIds.recordingsSnackbar, count, count)

        snackBarProvider.showTextMessage(view, message, Snackbar.LENGTH_SHORT)
    }

    /**
     * A fresh dialog comes from the Provider on each call. Setting this fragment as its listener
     * routes filter and sort choices back through onFilterChanged and onSortChanged.
     */
    override fun showHubOptions(hubOptions: HubOptions) {
        val dialog = filterAndSortOptionsDialogProvider.get()
        dialog.listener = this
        dialog.bindHubOptions(hubOptions)
        dialog.show(parentFragmentManager, null)
    }

    override fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: TrackingObject) {
        listener?.onTeaserAction(teaserAction, trackingReferenceLabel)
    }

    override fun getTrackingReference(): TrackingObject? {
        return null
    }

    /**
     * The adapter marks the selected recordings, and the filter bar shows how many are selected.
     */
    override fun onRecordingSelected(selectedRecordingProvider: SelectedRecordingProvider) {
        adapter?.setSelectedRecording(selectedRecordingProvider)
        editFilterAndSortView.setRecordingCount(selectedRecordingProvider.getSelectedRecordingsCount())
    }

    override fun addScrollListener() {
        recyclerView.addOnScrollListener(scrollTrackingListener)
    }

    /**
     * Any earlier paginated listener is removed first, so only one ever triggers onLoadMore. The
     * cast below cannot fail, because the property was just assigned.
     */
    override fun setLoadMoreThreshold(loadMoreThreshold: Int) {
        pageScrollListener?.let {
            recyclerView.removeOnScrollListener(it)
        }

        pageScrollListener = PaginatedScrollListener(4, loadMoreThreshold) { nextPage ->
            teaserCollectionPresenter.onLoadMore(nextPage)
        }

        recyclerView.addOnScrollListener(pageScrollListener as PaginatedScrollListener)
    }

    override fun attachActivity() {
        // Throws ClassCastException if the hosting context is not an AppCompatActivity.
        activityHelper.attach(context as AppCompatActivity)
    }

    override fun onSubNavigationSelected(subNavigationId: String) {
        listener?.onSubNavigationSelected(subNavigationId)
    }

    override fun getTitleResId(): Int {
        return -1
    }

    /**
     * Before onViewCreated the adapter is null, so teasers submitted then are dropped.
     */
    override fun submitTeasers(teasers: List<Teaser>) {
        adapter?.submitList(teasers)
    }

    override fun onToggleStateChanged(toggleState: SelectionAction) {
        activityHelper.handleToggleState(toggleState)
    }

    override fun onEditModeEntered() {
        adapter?.isEditMode = true
        listener?.onEditEnter()
        editFilterAndSortView.showEditMode()
    }

    override fun onEditorialPageClick(editorialPageTeaser: EditorialPageTeaser) {
        listener?.onEditorialTeaserClicked(editorialPageTeaser)
    }

    override fun onReloadRequested() {
        teaserCollectionPresenter.onReload()
    }

    override fun onRecordingRequested(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        listener?.onRecordingRequested(programTeaser, recordingViewState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must implement Listener. Otherwise, or with no parent at all, this
        // cast throws while attaching.
        listener = parentFragment as Listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real change reaches the layout manager, and only when the grid manager is active.
        // The list manager ignores orientation.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            (layoutManager as? GridAutofitLayoutManager)?.updateOrientation(orientation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments nothing here runs, viewType stays GRID and the presenter is never
        // created.
        arguments?.let { arguments ->
            val subMenuId = arguments.getInt(ARG_KEY_HUB_CONTENT_VIEW_TYPE)
            viewType = SubMenuType.fromId(subMenuId)

            // A missing or wrong-typed entry makes this cast throw before the presenter is built.
            hubContent = arguments.get(ARG_KEY_HUB_CONTENT_VIEW_STATE) as HubContent

            with(requireNotNull(hubContent)) {
                teaserCollectionPresenter = teaserCollectionPresenterFactory.create(
                    collectionId,
                    title,
                    false
                )
            }
        }
    }

    /**
     * The presenter is detached first, so it stops pushing to a view that is gone. Then the
     * listeners are cleared and the adapter is detached, so the RecyclerView no longer references
     * the adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        teaserCollectionPresenter.detachView()
        activityHelper.setListener(null)
        adapter?.setListener(null)
        recyclerViewNullable?.let {
            it.adapter = null
            it.removeOnScrollListener(scrollTrackingListener)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: the adapter and layout manager must exist before attachView, because
        // the presenter may submit teasers as soon as it is attached.
        editFilterAndSortView.setOnEditFilterAndSortListener(this)

        updateAdapter()
        applyViewType(viewType)
        applyActionBarHeight()
        activityHelper.setListener(this)
        teaserCollectionPresenter.attachView(this)
    }

    fun applyViewType(type: SubMenuType) {
        // Does nothing when the fragment is detached, because the layout managers need a context.
        val context = this.context ?: return

        // Captured here so the grid starts with the current orientation and onConfigurationChanged
        // can later compare against it.
        orientation = resources.configuration.orientation
        when (type) {
            SubMenuType.GRID -> {
                layoutManager = GridAutofitLayoutManager(context, spacingPx + paddingPx, orientation)
                itemDecoration = SpacingItemDecoration(paddingPx).also { recyclerView.addItemDecoration(it) }
                adapter = createGridAdapter(adapter?.currentList.orEmpty())
            }
            SubMenuType.LIST -> {
                layoutManager = LinearLayoutManager(context)
                // Switching to LIST drops the grid spacing so list rows are not padded like grid
                // cells.
                itemDecoration?.let { recyclerView.removeItemDecoration(it) }
                itemDecoration = null
                adapter = createListAdapter(adapter?.currentList.orEmpty())
            }
            else -> {
            }
        }
        // The layout manager is set after the adapter was installed by the create call.
        // notifyDataSetChanged then rebinds every row for the new layout.
        recyclerView.layoutManager = layoutManager
        adapter?.notifyDataSetChanged()
    }

    /**
     * Implemented by the parent fragment. It receives teaser actions and collection callbacks, and
     * supplies the tracking object built from the collection id and interaction data.
     */
    interface Listener : TeaserActionListener, TeaserCollectionView.Listener {
        fun createTeaserTracking(
            collectionId: String,
            interactionTrackingData: InteractionTrackingData
        ): TrackingObject
    }

    companion object {

        private const val ARG_KEY_HUB_CONTENT_VIEW_STATE = "HUB_CONTENT_VIEW_STATE"
        private const val ARG_KEY_HUB_CONTENT_VIEW_TYPE = "HUB_CONTENT_VIEW_TYPE"

        /**
         * Puts the HubContent and the id of the view type into the arguments, which onCreate reads
         * back via SubMenuType.fromId. The arguments survive fragment recreation.
         */
        fun newInstance(hubContent: HubContent, hubContentViewType: SubMenuType): HubContentFragment {
            val fragment = HubContentFragment()
            val args = Bundle()
            args.apply {
                putParcelable(ARG_KEY_HUB_CONTENT_VIEW_STATE, hubContent)
                putInt(ARG_KEY_HUB_CONTENT_VIEW_TYPE, hubContentViewType.id)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
