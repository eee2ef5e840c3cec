package app.vod.seriesdetails

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.einsundeinstv.player.R
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.hub.HubFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendStandIn
import testing.idleUntil
import vod.orderoptions.VodContentOrderOptionsDialog
import vod.series.season.VodSeasonFragment
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class VodSeriesDetailsTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun VodSeriesDetailsFragment.season(number: Int) =
        childFragmentManager.fragments.filterIsInstance<VodSeasonFragment>()
            .firstOrNull { it.isResumed && it.view?.let { v -> texts(v).isNotEmpty() } == true && requireView().findViewById<ViewPager>(R.id.season_pager).currentItem == number - 1 }

    private fun VodSeasonFragment.click(title: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.episodes_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }.performClick()
    }

    @Test
    fun aSeriesFromAHubShowsItsSeasonsWhoseEpisodesPlayOrAreBought() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawerItem(R.id.nav_vod)
        shadowOf(Looper.getMainLooper()).idle()
        val hub = activity.supportFragmentManager.findFragmentById(R.id.content_container) as HubFragment
        hub.onVodSeriesSelected(VodSeries("vs-lighthouse"), null, null, Tracking.EMPTY)
        shadowOf(Looper.getMainLooper()).idle()

        val details = activity.supportFragmentManager.findFragmentById(R.id.content_container) as VodSeriesDetailsFragment
        idleUntil { details.season(1) != null }
        val shown = texts(details.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Lighthouse Keepers", "Season 1", "Season 2", "Overview", "The Light Goes Out", "Storm Warning")))

        // A free episode plays: its watch params go to the screen's host, with the episode's season.
        val first = details.season(1)!!
        val played = mutableListOf<WatchIntentParams>()
        val host = object : VodSeasonFragment.Listener {
            override fun startWatchIntent(watchIntentParams: WatchIntentParams) { played += watchIntentParams }
            override fun setLoading(isLoading: Boolean) = Unit
            override fun onRefresh() = Unit
            override fun onEpisodeScrolled() = Unit
        }
        VodSeasonFragment::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(first, host)
        first.click("Storm Warning")
        idleUntil { played.isNotEmpty() }
        val episode = (played.single() as VodEpisodeWatchIntentParams).vodEpisodePlayableData
        assertEquals(listOf("vs-lighthouse-e102", "vs-lighthouse-s1", "vs-lighthouse"), listOf(episode.episodeId, episode.seasonId, episode.seriesId))

        // An episode of the paid season opens its order sheet.
        details.requireView().findViewById<ViewPager>(R.id.season_pager).currentItem = 1
        // The series is loaded again on the chosen season, whose page then lists its episodes.
        idleUntil {
            details.season(2)?.takeIf { "New Keeper" in texts(it.requireView()) }
                ?.requireArguments()?.getParcelable<VodSeriesDetailsViewState>("VOD_SERIES_VIEW_STATE")?.currentSeason?.id == "vs-lighthouse-s2"
        }
        details.season(2)!!.click("New Keeper")
        idleUntil { details.childFragmentManager.fragments.any { it is VodContentOrderOptionsDialog } }
        val sheet = details.childFragmentManager.fragments.filterIsInstance<VodContentOrderOptionsDialog>().single()
        val sheetTexts = texts(sheet.requireDialog().window!!.decorView)
        assertTrue(sheetTexts.toString(), sheetTexts.containsAll(listOf("Season 2", "1  -  New Keeper", "Buy season 2 (9.99)", "Buy episode (1.99)")))
    }
}
