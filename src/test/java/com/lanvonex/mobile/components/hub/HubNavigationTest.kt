/*
 * Robolectric tests of navigation in and out of the hub. They cover the sub-menu's tabs and its
 * grid/list toggle, lane titles opening HubDrillDownFragment, and teasers opening movie, series
 * and VOD series details. They also cover marquee programmes starting DetailsActivity. Helpers
 * read the current content fragment, the collection's layout manager and the sub-menu's tabs,
 * where a bold typeface marks the chosen tab. Tests click visible texts and wait with idleUntil
 * for asynchronous loads; one test holds the RxJava io scheduler's work to deliver a tab's answer
 * late.
 */
package com.lanvonex.mobile.components.hub

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.android.common_ui.GridAutofitLayoutManager
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.hub.drilldown.HubDrillDownFragment
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailsFragment
import app.series.SeriesFragment
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.core.provider.RecordingCache
import com.lanvonex.mobile.components.detail.DetailsActivity
import app.vod.seriesdetails.VodSeriesDetailsFragment
import ui.fragments.MainFragment
import hub.FilterAndSortOptionsDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import testing.click
import testing.idleUntil
import testing.texts
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class HubNavigationTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun signIn() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    private fun open(itemId: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawerItem(itemId)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The fragment now in the content container, which each navigation replaces.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content_container)

    /**
     * Requires exactly one HubContentFragment under the hub, or single() throws, and returns its
     * recycler's layout manager.
     */
    private fun MainActivity.collectionLayout(): RecyclerView.LayoutManager? =
        (screen() as HubFragment).childFragmentManager.fragments.filterIsInstance<HubContentFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager

    /**
     * Every child of the sub-navigation row must be a TextView, or the cast throws.
     */
    private fun MainActivity.tabs() = findViewById<ViewGroup>(R.id.hub_sub_navigation).let { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }

    /**
     * A tab counts as chosen when its typeface is bold; a null typeface counts as not chosen.
     */
    private fun MainActivity.markedTabs() = tabs().filter { it.typeface?.style == Typeface.BOLD }.map { it.text.toString() }

    @Test
    fun theSubMenuTogglesTheCollectionToAListAndItsTabsChangeTheHubsPage() {
        val activity = open(R.id.nav_vod)
        // The last film of the collection marks its load as done.
        idleUntil { "Quiet Harbour" in activity.texts() }
        assertTrue(activity.texts().containsAll(listOf("Films", "New films", "Grid", "List")))
        // A collection page starts in the grid layout.
        assertTrue(activity.collectionLayout() is GridAutofitLayoutManager)

        activity.click("List")
        // Compares classes exactly, since an is check would also accept subclasses of
        // LinearLayoutManager such as GridLayoutManager.
        assertEquals(LinearLayoutManager::class.java, activity.collectionLayout()!!.javaClass)

        activity.click("New films")
        idleUntil { "Quiet Harbour" !in activity.texts() && "Wild Rivers" in activity.texts() }
        assertTrue(activity.texts().toString(), "Mountain Summer" in activity.texts() && "Quiet Harbour" !in activity.texts())
        // The list choice survives the change of tab.
        assertEquals(LinearLayoutManager::class.java, activity.collectionLayout()!!.javaClass)
        // The tabs' titles stand apart, and only the chosen one shows as chosen.
        activity.tabs().zipWithNext().forEach { (a, b) -> assertTrue("${a.text} ${b.text}", b.left + b.paddingLeft > a.right - a.paddingRight) }
        assertEquals(listOf("New films"), activity.markedTabs())

        // The toggle shows on a tab's page only while it is one collection, not on one of lanes.
        activity.click("Browse")
        idleUntil { "All films" in activity.texts() && "Grid" !in activity.texts() }
        assertTrue(activity.texts().toString(), "All films" in activity.texts() && listOf("Grid", "List").none { it in activity.texts() })
        // Back from a lane's collection shows the marked tab's page again, with its toggle.
        activity.click("All films")
        // Waits for both the drill-down and its collection's content.
        idleUntil { activity.screen() is HubDrillDownFragment && "Quiet Harbour" in activity.texts() }
        activity.onBackPressed()
        // ?.isShown == false is false while the loading view is missing, so this waits until the
        // view exists and is hidden.
        idleUntil { activity.screen() is HubFragment && activity.findViewById<View>(R.id.loading)?.isShown == false }
        assertTrue(activity.texts().toString(), "All films" in activity.texts() && listOf("Grid", "List").none { it in activity.texts() })
        assertEquals(listOf("Browse"), activity.markedTabs())
        activity.click("Films")
        idleUntil { "Quiet Harbour" in activity.texts() && "Grid" in activity.texts() }
        assertTrue(activity.texts().toString(), activity.texts().containsAll(listOf("Quiet Harbour", "Grid", "List")))

        // New films' page answers only after Browse, chosen next, shows: the hub stays on Browse's lanes.
        val held = mutableListOf<Runnable>()
        // Swaps the io scheduler for one that stores its tasks in held instead of running them, so
        // the request started by the New films click waits.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held.add(it) } }
        // The handler is cleared in finally, so only work scheduled during this click is held,
        // even if the click throws.
        try { activity.click("New films") } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        activity.click("Browse")
        idleUntil { "All films" in activity.texts() && "Grid" !in activity.texts() }
        // Running the held tasks now delivers New films' answer after Browse already shows; idling
        // the looper lets any main-thread continuation run before the checks.
        held.forEach { it.run() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.texts().toString(), "All films" in activity.texts() && listOf("Grid", "List").none { it in activity.texts() })
        // Browse stays marked, so the late answer switched neither the page nor the tab.
        assertEquals(listOf("Browse"), activity.markedTabs())
    }

    @Test
    fun aPageOfLanesHasNoSubMenuAndALanesMovieTeaserOpensTheMoviesDetails() {
        val activity = open(R.id.nav_highlights)
        // The sub-menu asks for the page on its own; its answer may come after the lanes show.
        idleUntil { "All films" in activity.texts() && activity.texts().none { it == "Grid" || it == "List" } }
        assertTrue(activity.texts().toString(), "All films" in activity.texts() && activity.texts().none { it == "Grid" || it == "List" })

        // A lane's teaser opens the movie details; its description marks the load as done.
        activity.click("Wild Rivers")
        idleUntil { "Following three rivers from their springs to the sea." in activity.texts() }
        assertTrue(activity.screen() is VodMovieDetailsFragment)
        assertTrue(activity.texts().contains("Wild Rivers"))
    }

    @Test
    fun aLanesTitleOpensItsCollectionInTheDrillDownWhoseTeasersReachTheHost() {
        val activity = open(R.id.nav_highlights)
        activity.click("All films")
        idleUntil { "Quiet Harbour" in activity.texts() }
        val drillDown = activity.screen() as HubDrillDownFragment
        assertTrue(drillDown.childFragmentManager.fragments.single() is HubContentFragment)
        assertTrue(activity.texts().containsAll(listOf("Mountain Summer", "Deep Blue Cities", "Anchor Point", "Wild Rivers")))

        activity.click("Anchor Point")
        idleUntil { "A retired diver is called back for one more search." in activity.texts() }
        assertTrue(activity.screen() is VodMovieDetailsFragment)

        // Back pops the movie details and shows the drill-down again.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screen() is HubDrillDownFragment)
    }

    @Test
    fun theOrderChosenInTheDrillDownsDialogOrdersItsCollection() {
        val activity = open(R.id.nav_highlights)
        activity.click("All films")
        idleUntil { "Quiet Harbour" in activity.texts() }
        val drillDown = activity.screen() as HubDrillDownFragment
        activity.click("Filter and sort")
        idleUntil { drillDown.childFragmentManager.fragments.any { it is FilterAndSortOptionsDialog } }
        val dialog = drillDown.childFragmentManager.fragments.filterIsInstance<FilterAndSortOptionsDialog>().single().requireDialog()
        // Checking the A to Z radio button fires the group's listener, which reorders the
        // collection.
        dialog.findViewById<RadioGroup>(R.id.sort_radio_group).run {
            (0 until childCount).map { getChildAt(it) as RadioButton }.first { it.text == "A to Z" }.isChecked = true
        }

        val films = listOf("Anchor Point", "Deep Blue Cities", "Mountain Summer", "Quiet Harbour", "Wild Rivers")
        // filter keeps the order of the shown texts, so the equality checks the alphabetical
        // display order, not just which films are present.
        idleUntil { activity.texts().filter { it in films } == films }
        assertEquals(films, activity.texts().filter { it in films })
    }

    @Test
    fun aLanesSeriesOpensItsSeasonsAndEpisodesWhoseEpisodeOnAirPlaysItsChannel() {
        // The channel list keeps the user's channels, which the player plays from.
        val activity = open(R.id.nav_channels)
        // Waiting until ChannelCache holds channels and RecordingCache holds 5101 makes sure the
        // channel list's loads finished before the screen changes.
        idleUntil { ChannelCache.loadChannels(activity).isNotEmpty() && RecordingCache.contains(activity, 5101) }
        activity.openDrawerItem(R.id.nav_highlights)
        idleUntil { "Harbour Tales" in activity.texts() }
        // The user's recording count belongs to the recordings hub: the highlights show none.
        assertFalse(activity.texts().toString(), "1" in activity.texts())
        activity.click("Harbour Tales")
        idleUntil { "Harbour Tales: The Storm" in activity.texts() }
        assertTrue(activity.screen() is SeriesFragment)
        assertTrue(activity.texts().toString(), activity.texts().containsAll(listOf("Season 1", "Season 2", "Harbour Tales: The Lighthouse")))

        activity.click("Harbour Tales: The Storm")
        // Clicking an episode on air puts MainFragment into the content container; the wait ends
        // once its playable is set.
        idleUntil { (activity.screen() as? MainFragment)?.playable != null }
        // The stream id is the path segment after /streams/: a stream url ending in
        // /streams/abc/index gives abc.
        val stream = (activity.screen() as MainFragment).playable!!.streamUrl.substringAfter("/streams/").substringBefore("/")
        // The backend's store maps that stream back to its channel, which must be the series'
        // channel, kids.
        assertEquals("kids", backend.server.store().stream(stream)?.cid)
    }

    @Test
    fun aVodSeriesInALanesCollectionOpensItsDetails() {
        val activity = open(R.id.nav_highlights)
        activity.click("TV series")
        // The lane's title opens the drill-down at once, without a wait.
        assertTrue(activity.screen() is HubDrillDownFragment)
        activity.click("Lighthouse Keepers")
        idleUntil { "Season 2" in activity.texts() }
        assertTrue(activity.screen() is VodSeriesDetailsFragment)
        assertTrue(activity.texts().containsAll(listOf("Lighthouse Keepers", "Season 1")))
    }

    @Test
    fun theHighlightsMarqueeShowsItsProgrammesAndOneClickedOpensItsDetails() {
        val activity = open(R.id.nav_highlights)
        activity.click("The Long Coast")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // The intent's extras carry the programme and channel ids; getLongExtra falls back to 0
        // when the extra is missing.
        assertEquals(5101L, details.getLongExtra("bundle_args_program_id", 0))
        assertEquals("cinema", details.getStringExtra("bundle_args_channel_id"))
    }
}
