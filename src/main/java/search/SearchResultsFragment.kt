/*
 * Shows search results in an expandable list and acts as the SearchView that SearchPresenter
 * drives. In onStart the fragment attaches to the presenter and runs the query or series lookup
 * found in its arguments, and in onStop it stops the presenter. Results arrive through
 * showResults, and a tapped result goes back to the presenter through selectResult. Navigation
 * requests from the presenter are forwarded to the host activity. A main-thread Handler holds a
 * pending delayed search, which any newer search or onPause cancels.
 */
package search

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import channel.ChannelFieldProvider
import com.lanvonex.android.coremodule.util.viewBinding
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.databinding.FragmentSearchResultsBinding
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.search.SearchPresenter
import com.lanvonex.core.search.SearchResultResponse
import com.lanvonex.core.search.SearchView
import com.lanvonex.core.tracking.Tracking
import hh.ExternalAppDialogFragment
import javax.inject.Inject
import kd.VodMovieNavigator
import od.VodSeriesNavigator
import app.core.ids.ExtendedAppConfig
import app.core.ids.LayoutIds
import app.core.ids.ResourceIdsAppStrings
import ug.ProgramNavigator
import ui.fragments.DrawerFragment
import com.lanvonex.mobile.ads.InterstitialAdManager.DismissListener
import app.dialog.DialogHelper
import locale.LocaleProvider
import injection.FragmentComponent

/**
 * Used to show search results
 */
class SearchResultsFragment : DrawerFragment(), SearchView {

    companion object {
        @JvmStatic
        fun newInstance(query: String): SearchResultsFragment {
            // Stores the query under query_string, which onStart reads to run the search each time
            // the fragment starts.
            val fragment = SearchResultsFragment()
            fragment.arguments = Bundle().apply {
                putString("query_string", query)
            }
            return fragment
        }
    }

    /**
     * Navigation contract the attaching context must implement. If it does not, host stays null
     * and every open request is silently dropped.
     */
    interface SearchResultsHost :
        ProgramNavigator,
        VodMovieNavigator,
        VodSeriesNavigator,
        DismissListener {
        fun openChannelDetails(cid: String, screen: Tracking.TrackingObject)
    }

    @Inject
    lateinit var searchPresenter: SearchPresenter

    @Inject
    lateinit var resourceProvider: LocaleProvider

    @Inject
    lateinit var variant: ExtendedAppConfig

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var searchResultsListAdapter: SearchResultsListAdapter

    @Inject
    lateinit var navigationHelper: ChannelFieldProvider

    private var headerView: View? = null
    /**
     * Set in onAttach only when the context implements SearchResultsHost and cleared in onDetach.
     * Every navigation call therefore uses ?. and does nothing while the fragment is detached.
     */
    private var host: SearchResultsHost? = null
    /**
     * Runs on the main looper. Its only posted work is the delayed search, so
     * removeCallbacksAndMessages(null) cancels a pending search.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val binding by viewBinding(FragmentSearchResultsBinding::bind)

    private fun onChildSelected(
        groupPosition: Int,
        childPosition: Int
    ): Boolean {
        val result = searchResultsListAdapter.getChild(groupPosition, childPosition)
        searchPresenter.selectResult(result)
        // Returning true tells the ExpandableListView the click has been handled.
        return true
    }

    private fun searchQuery(newQuery: String): Boolean {
        // Cancels any pending delayed search first, so it cannot replace these results later.
        handler.removeCallbacksAndMessages(null)
        return searchPresenter.search(newQuery)
    }

    private fun searchSeries(seriesId: String): Boolean {
        handler.removeCallbacksAndMessages(null)
        return searchPresenter.searchById(seriesId)
    }

    override fun clearResults() {
    }

    override fun isToolbarHidden() = true

    // Runs the search one second after the last call.
    fun searchWithDelay(newQuery: String): Boolean {
        // Removing earlier callbacks restarts the one-second delay each time. Typing "a", "ab",
        // "abc" quickly therefore runs only the search for "abc".
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                searchPresenter.search(newQuery)
            },
            1000L
        )
        return false
    }

    override fun showEmptyResults() {
        searchResultsListAdapter.setResults(SearchResultResponse.empty())
    }

    override fun getDrawerItem() = null

    override fun openVodSeries(vodSeries: VodSeries) {
        host?.openVodSeries(vodSeries, null, null, Tracking.Screen.SEARCH)
    }

    override fun showChannelNotAvailable(channelTitle: String, applicationId: String?) {
        // Dismissing the dialog is reported to the host through its DismissListener role.
        alertDialogProvider.showDismissableDialog(variant.unavailableMessage()) {
            host?.onDismissed()
        }
    }

    override fun showResults(results: SearchResultResponse) {
        searchResultsListAdapter.setResults(results)
        // The empty view is registered only for an empty response, after the adapter has received
        // the new results.
        if (results.isEmpty) {
            binding.resultsList.setEmptyView(binding.emptyView)
        }
    }

    override fun openVodMovie(vodMovie: VodMovie) {
        host?.openVodMovie(vodMovie, Tracking.Screen.SEARCH)
    }

    override fun openDeepLink(deepLink: String) {
        // Any deep link is opened with ACTION_VIEW. If no activity can handle it, startActivity
        // throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        startActivity(intent)
    }

    override fun getLayoutResId() = LayoutIds.fragment_search_results

    override fun getTitleResId(): Int = ResourceIdsAppStrings.search_title

    override fun openChannel(cid: String) {
        host?.openChannelDetails(cid, Tracking.Screen.SEARCH)
    }

    override fun openRecording(recordingInfo: RecordingInfo) {
        // A recording opens the same program detail screen as a program, using its channel and
        // program IDs.
        host?.openProgramDetails(
            recordingInfo.cid,
            recordingInfo.programId,
            Tracking.Screen.SEARCH
        )
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) = fragmentComponent.inject(this)

    override fun openProgram(programInfo: ProgramInfo) {
        host?.openProgramDetails(
            programInfo.cid,
            programInfo.programId,
            Tracking.Screen.SEARCH
        )
    }

    override fun getTrackingObject(): Tracking.TrackingObject = Tracking.Screen.SEARCH

    override fun removeHeader() {
        // headerView is created in onViewCreated, so addHeader and removeHeader need the view to
        // exist first.
        binding.resultsList.removeHeaderView(headerView)
    }

    override fun addHeader() {
        binding.resultsList.addHeaderView(headerView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement SearchResultsHost leaves host null instead of
        // throwing.
        host = context as? SearchResultsHost
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onPause() {
        // Cancelling before super.onPause drops a pending delayed search, so it does not run while
        // the fragment is paused.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Attaching before searching lets the presenter deliver results to this view. If both keys
        // are present, query_string wins over tv_series_id.
        searchPresenter.attach(this)
        when {
            // The key must map to a non-null string, or !! throws.
            arguments?.containsKey("query_string") == true -> searchQuery(
                arguments?.getString(
                    "query_string"
                )!!
            )
            arguments?.containsKey("tv_series_id") == true -> searchSeries(
                arguments?.getString(
                    "tv_series_id"
                )!!
            )
        }
    }

    override fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData) {
        val externalAppDialogFragment = ExternalAppDialogFragment.newInstance(externalAppDialogData)
        externalAppDialogFragment.show(parentFragmentManager, null)
    }

    override fun onStop() {
        // Pairs with attach in onStart, so each new start attaches again and reruns the search
        // from the arguments.
        searchPresenter.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is passed only to supply layout params, and the header is not attached here.
        // addHeader and removeHeader attach and detach it later.
        headerView = layoutInflater.inflate(
            LayoutIds.search_results_header,
            binding.resultsList,
            false
        ) as LinearLayout
        val resultsList = binding.resultsList
        resultsList.setAdapter(searchResultsListAdapter)
        // Null removes the default expand and collapse indicator.
        resultsList.setGroupIndicator(null)
        resultsList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            onChildSelected(
                groupPosition,
                childPosition
            )
        }
        // start runs once per view creation, while attach and the search from the arguments run in
        // every onStart that follows.
        searchPresenter.start()
    }
}
