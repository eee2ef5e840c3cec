package app.vod.seriesdetails

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.vod.orderflow.ConfirmationDialogFragment
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.views.YouthPinProtectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import playables.VodEpisodePlayer
import testing.BackendStandIn
import testing.click
import testing.controlsTitle
import testing.enter
import testing.idleUntil
import testing.openDrawerItem
import ui.fragments.MainFragment
import vod.orderoptions.VodContentOrderOptionsDialog
import vod.series.season.VodSeasonFragment

/**
 * Starts MainActivity under Robolectric against BackendStandIn, signed in before each case, and
 * goes from the highlights to one series' details screen. Three paths are then checked: the
 * seasons and a free episode that plays, the trailer's note surviving a recreate, and a paid order
 * that asks for the PIN. The texts helper collects the visible text of a view tree. The season and
 * click helpers find a loaded season page and click an episode row by its title. idleUntil polls
 * until each asynchronous step shows, and the player is released after every case.
 */
@RunWith(RobolectricTestRunner::class)
class VodSeriesDetailsTest {
    /**
     * One BackendStandIn for the whole class, in place before the first case starts.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Runs after each case, so a started player does not carry over into the next one.
     */
    @After
    fun releasePlayer() = testing.releasePlayer()

    @Before
    fun signIn() {
        // Fresco must be set up before the activity inflates its image views.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    /**
     * Depth-first; a hidden view stops the walk, so nothing under it counts. Only TextViews give
     * text, and other leaves give none.
     */
    private fun texts(view: View): List<String> = when {
        // isShown also checks the ancestors, so a view inside a hidden parent is skipped as well.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the season fragment that is resumed and shows text, but only while the details'
     * pager is on the zero-based page number − 1; otherwise it returns null, which idleUntil polls
     * on.
     */
    private fun VodSeriesDetailsFragment.season(number: Int) =
        childFragmentManager.fragments.filterIsInstance<VodSeasonFragment>()
            .firstOrNull { it.isResumed && it.view?.let { v -> texts(v).isNotEmpty() } == true && requireView().findViewById<ViewPager>(R.id.season_pager).currentItem == number - 1 }

    /**
     * Looks only at the rows the RecyclerView has attached, and throws NoSuchElementException if
     * none shows the title.
     */
    private fun VodSeasonFragment.click(title: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.episodes_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }.performClick()
    }

    /** The highlights from the drawer, then the series' teaser in the hub's lane of series. */
    private fun openSeries(): Pair<MainActivity, VodSeriesDetailsFragment> {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The highlights screen has the series' teaser that is clicked next.
        activity.openDrawerItem(R.id.nav_highlights)
        activity.click("Lighthouse Keepers")
        // The cast fails if something other than the details screen is in the container.
        val details = activity.supportFragmentManager.findFragmentById(R.id.content_container) as VodSeriesDetailsFragment
        // The details screen loads asynchronously, so the first season page must show text before
        // any test goes on.
        idleUntil { details.season(1) != null }
        return activity to details
    }

    /** The texts on the screen and its dialog shown last. */
    private fun Activity.shownTexts() = texts(window.decorView) + (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList())

    @Test
    fun aSeriesOfAHubsLaneShowsItsSeasonsAndItsFreeEpisodePlays() {
        val (activity, details) = openSeries()
        // Only the details screen's own visible texts, without any dialog.
        val shown = texts(details.requireView())
        // The whole list is the failure message, so a missing text shows what was there.
        assertTrue(shown.toString(), shown.containsAll(listOf("Lighthouse Keepers", "Season 1", "Season 2", "Overview", "The Light Goes Out", "Storm Warning")))

        // A free episode plays on the player screen, with its season, under its title; the stand-in streams it.
        details.season(1)!!.click("Storm Warning")
        // Reads the container again on each call, since the player replaces the details screen
        // there.
        fun player() = activity.supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment
        // Waits for both the playable and the controls' title, since they are set at different
        // times.
        idleUntil { player()?.playable != null && activity.controlsTitle() == "Storm Warning" }
        assertEquals("Storm Warning", activity.controlsTitle())
        val playable = player()!!.playable as VodEpisodePlayer
        val episode = playable.vodEpisode
        // The episode, its season and its series, in that order.
        assertEquals(listOf("vs-lighthouse-e102", "vs-lighthouse-s1", "vs-lighthouse"), listOf(episode.episodeId, episode.seasonId, episode.seriesId))
        // The stream id is the path segment after /streams/ in the playable's URL.
        val stream = playable.streamUrl!!.substringAfter("/streams/").substringBefore("/")
        // The server's store maps that stream back to the episode's content id, so the stream
        // played is the one the backend handed out for this episode.
        assertEquals("vs-lighthouse-e102", backend.server.store().stream(stream)?.cid)
    }

    @Test
    fun theTrailerButtonsPurchaseOnlyNoteIsShownAgainWhenTheScreenIsMadeAgain() {
        val (activity, details) = openSeries()
        // The trailer button of a series that can only be bought shows a note instead of a
        // trailer.
        details.requireView().findViewById<View>(R.id.trailer_button).performClick()
        // shownTexts also reads the latest showing dialog, where the note appears.
        idleUntil { "Lighthouse Keepers can only be bought." in activity.shownTexts() }
        // A turn of the device makes the screen and its dialog again, from their saved state.
        activity.recreate()
        // After recreate the latest dialog is the rebuilt one, and the note must be in it.
        idleUntil { "Lighthouse Keepers can only be bought." in ShadowDialog.getLatestDialog().let { texts(it.window!!.decorView) } }
        // The rebuilt dialog is also showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anOrderThatNeedsThePinAsksForItAndTheEnteredPinGoesWithTheOrder() {
        // Opens the series screen and waits for the first season to load, as the other cases do.
        val (activity, details) = openSeries()
        // The second season's tab: the series is loaded again on it, whose page then lists its episodes.
        details.requireView().findViewById<TabLayout>(R.id.season_tab_layout).getTabAt(1)!!.view.performClick()
        // Waits until the second page lists an episode of season 2 and its arguments' view state
        // names that season, so the click below hits that season's page.
        idleUntil {
            details.season(2)?.takeIf { "New Keeper" in texts(it.requireView()) }
                ?.requireArguments()?.getParcelable<VodSeriesDetailsViewState>("VOD_SERIES_VIEW_STATE")?.currentSeason?.id == "vs-lighthouse-s2"
        }
        // An episode of the paid season opens its order sheet; its episode option leads to the confirmation.
        details.season(2)!!.click("New Keeper")
        // The order sheet is a child fragment of the details screen.
        idleUntil { details.childFragmentManager.fragments.any { it is VodContentOrderOptionsDialog } }
        // single() also checks that only one sheet is open.
        val options = details.childFragmentManager.fragments.filterIsInstance<VodContentOrderOptionsDialog>().single()
            .requireView().findViewById<LinearLayout>(R.id.options_container)
        // The season option comes first and the episode option second, each with its price.
        assertEquals(listOf("Buy season 2 (9.99)", "Buy episode (1.99)"), (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.option_text).text.toString() })
        // Index 1 is the episode option, shown second.
        options.getChildAt(1).performClick()
        // The confirmation is found by its tag among the details' child fragments.
        idleUntil { details.childFragmentManager.findFragmentByTag(ConfirmationDialogFragment.TAG) != null }
        ((details.childFragmentManager.findFragmentByTag(ConfirmationDialogFragment.TAG) as ConfirmationDialogFragment).requireDialog() as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The stand-in asks for the user's PIN: the PIN entry shows; a wrong PIN is asked for again.
        fun pinEntry() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<YouthPinProtectionView>(R.id.youth_pin_protection_view)
        // pinEntry finds the PIN view only in the latest dialog, and only while that dialog is
        // showing.
        idleUntil { pinEntry() != null }
        // The full list of shown texts is the failure message.
        assertTrue(activity.shownTexts().toString(), "Enter your PIN" in activity.shownTexts())
        // Kept so the check below can spot a different PIN view.
        val first = pinEntry()!!
        first.enter("1111")
        // A new instance of the PIN view means the PIN is asked for again; the same one would
        // still match a non-null check.
        idleUntil { pinEntry().let { it != null && it !== first } }
        // The right one places the order, which the stand-in leaves unpaid.
        pinEntry()!!.enter("4321")
        // The failure note ends the order.
        idleUntil { "The purchase did not go through." in activity.shownTexts() }
        // The PIN dialog is gone by the time the failure note shows.
        assertTrue(activity.shownTexts().toString(), "The purchase did not go through." in activity.shownTexts() && pinEntry() == null)
    }
}
