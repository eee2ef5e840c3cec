/*
 * Runs the toolbar search of MainActivity against a BackendStandIn shared by the class and checks
 * the grouped results that SearchResultsFragment lists. startActivity signs in and opens the
 * highlights, where the search action is visible. search expands that action, submits the query,
 * waits until the results list has groups or an empty view, and returns the list. titles flattens
 * the list's adapter into pairs of group title and child titles, so each test compares a whole
 * result screen with one equality.
 */
package search

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.lanvonex.core.provider.RecordingCache
import bf.RecordingListItem
import bf.TeaserSearchResult
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.MainActivity
import app.vod.seriesdetails.VodSeriesDetailsFragment
import teasers.Teaser
import testing.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.idleUntil
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class SearchResultsFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun initImages() = Fresco.initialize(context)

    /**
     * Idling after the drawer click runs the fragment change, so the chosen screen is in place
     * when this returns.
     */
    private fun choose(activity: MainActivity, item: Int) {
        activity.openDrawerItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app with a session, opens the highlights from the drawer and submits the query in the toolbar's search. */
    private fun startActivity(): MainActivity {
        backend.signIn("anna@example.org", "anna-pass-1")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { choose(it, R.id.nav_highlights) }
    }

    private fun search(activity: MainActivity, query: String): ExpandableListView {
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // Fails fast when the current screen hides the search action.
        assertTrue(item.isVisible)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, true)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_container) as SearchResultsFragment
        val list = fragment.requireView().findViewById<ExpandableListView>(R.id.results_list)
        // Either condition ends the wait: groups for a query with hits, the empty view for one
        // without.
        idleUntil { list.expandableListAdapter.groupCount > 0 || list.emptyView != null }
        return list
    }

    /**
     * A group's children are recordings, teasers or web search results, each with its own title
     * field; any other child type makes the cast throw ClassCastException.
     */
    private fun ExpandableListView.titles() = (0 until expandableListAdapter.groupCount).map { group ->
        context.getString((expandableListAdapter.getGroup(group) as SearchResultGroup<*>).titleRes) to
            (0 until expandableListAdapter.getChildrenCount(group)).map {
                when (val child = expandableListAdapter.getChild(group, it)) {
                    is RecordingListItem -> child.title
                    is Teaser -> child.title
                    else -> (child as TeaserSearchResult).title
                }
            }
    }

    @Test
    fun aQueryFromTheToolbarShowsTheStandInsResultsInTheirGroupAndTwoQueriesDiffer() {
        val activity = startActivity()
        assertEquals(listOf("More apps" to listOf("News 24", "News at the Hour")), search(activity, "news").titles())

        // Back leaves the results, so the second search starts from the highlights again.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("More apps" to listOf("Wild Rivers"), "Movies and series" to listOf("Wild Rivers")), search(activity, "rivers").titles())
    }

    @Test
    fun aQueryThatHitsARecordingShowsTheRecordingsGroup() {
        val activity = startActivity()
        // The channels screen fills RecordingCache, and the test waits until recording 5101 is
        // cached before returning to the highlights and searching.
        choose(activity, R.id.nav_channels)
        idleUntil { RecordingCache.contains(context, 5101) }
        choose(activity, R.id.nav_highlights)

        assertEquals(listOf("Recordings" to listOf("The Long Coast"), "More apps" to listOf("The Long Coast")), search(activity, "long coast").titles())
    }

    @Test
    fun aQueryWithoutHitsShowsTheEmptyView() {
        val list = search(startActivity(), "no such title")
        assertEquals(0, list.expandableListAdapter.groupCount)
        assertEquals("No results", (list.emptyView as TextView).text.toString())
        assertTrue(list.emptyView.isShown)
    }

    @Test
    fun aResultClickOpensItsWebPage() {
        val activity = startActivity()
        val list = search(activity, "rivers")
        // Flat position 0 is the first group's header, so the first click expands it; position 1
        // is then that group's first child.
        list.performItemClick(null, 0, 0)
        assertTrue(list.isGroupExpanded(0))
        list.performItemClick(null, 1, 0)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Fetching the intent's URL checks that it leads to a page naming the clicked result.
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(intent.data.toString()).build()).execute()
        assertTrue(page.body!!.string().contains("Wild Rivers"))
        // Opening the page must leave the main screen running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aVodSeriesResultOpensItsDetails() {
        val activity = startActivity()
        val list = search(activity, "keepers")
        assertEquals(listOf("Movies and series" to listOf("Lighthouse Keepers")), list.titles())
        list.performItemClick(null, 0, 0)
        // The same header-then-child clicks open the series; its details load later, so the wait
        // is for a season label.
        list.performItemClick(null, 1, 0)
        idleUntil { "Season 2" in activity.texts() }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_container) is VodSeriesDetailsFragment)
    }
}
