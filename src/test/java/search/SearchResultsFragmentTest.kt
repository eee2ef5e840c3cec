package search

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.core.ids.BaseApplication
import backend.BackendServer
import bf.TeaserSearchResult
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.navigation.NavigationView
import com.lanvonex.mobile.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sessionmodel.HelloRequestParams

@RunWith(RobolectricTestRunner::class)
class SearchResultsFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        private lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer.start(0)
            System.setProperty("zapi.url", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("zapi.url")
            server.stop()
        }
    }

    @Before
    fun initImages() = Fresco.initialize(context)

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the app with a session, opens the highlights from the drawer and submits the query in the toolbar's search. */
    private fun startActivity(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (context as BaseApplication).daggerComponent.evsaNoManager()
            .hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_highlights, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun search(activity: MainActivity, query: String): ExpandableListView {
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        assertTrue(item.isVisible)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, true)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_container) as SearchResultsFragment
        val list = fragment.requireView().findViewById<ExpandableListView>(R.id.results_list)
        idleUntil { list.expandableListAdapter.groupCount > 0 || list.emptyView != null }
        return list
    }

    private fun ExpandableListView.titles() = (0 until expandableListAdapter.groupCount).map { group ->
        context.getString((expandableListAdapter.getGroup(group) as SearchResultGroup<*>).titleRes) to
            (0 until expandableListAdapter.getChildrenCount(group)).map { (expandableListAdapter.getChild(group, it) as TeaserSearchResult).title }
    }

    @Test
    fun aQueryFromTheToolbarShowsTheStandInsResultsInTheirGroupAndTwoQueriesDiffer() {
        val activity = startActivity()
        assertEquals(listOf("More apps" to listOf("News 24", "News at the Hour")), search(activity, "news").titles())

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("More apps" to listOf("Wild Rivers")), search(activity, "rivers").titles())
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
        list.performItemClick(null, 0, 0)
        assertTrue(list.isGroupExpanded(0))
        list.performItemClick(null, 1, 0)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(intent.data.toString()).build()).execute()
        assertTrue(page.body!!.string().contains("Wild Rivers"))
        assertFalse(activity.isFinishing)
    }
}
