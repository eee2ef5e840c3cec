package com.lanvonex.mobile

import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.series.SeriesFragment
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.navigation.NavigationView
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.core.provider.RecordingCache
import com.lanvonex.mobile.components.channel.ChannelsFragment
import com.lanvonex.mobile.components.guide.GuideFavoritesFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.hub.HubFragment
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.mobile.components.settings.SettingsFragment
import com.lanvonex.mobile.models.DrawerItem
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playables.RecordingPlayer
import playables.LivePlayer
import ui.fragments.MainFragment
import testing.BackendStandIn
import testing.click
import testing.controlsTitle
import testing.playerStream
import testing.idleUntil
import testing.openChannelList
import testing.openDrawerItem
import testing.pickChannel
import testing.shownPlayable
import testing.texts

/**
 * The Robolectric runner gives each test an Android environment, so activities launch and loopers
 * can be idled inside the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * The Robolectric application. It is passed to Fresco and to the recording and channel caches
     * the tests read and write.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, whether it passed or failed, so a player a test started does not
     * carry into the next one.
     */
    @After
    fun releasePlayer() = testing.releasePlayer()

    /**
     * Fresco must be initialised before any of its views inflate, so this runs before each test
     * and therefore before each launch.
     */
    @Before
    fun initImages() = Fresco.initialize(context)

    /**
     * setup() takes the activity through create, start, post-create, resume and becoming visible
     * before get() returns it, so the drawer and first screen already exist.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The drawer's menu. Entries are looked up by id to read their visibility and checked state.
     */
    private fun MainActivity.menu(): Menu = findViewById<NavigationView>(R.id.navigation_view).menu

    /**
     * The fragment in the content container. It is null while nothing has been placed there.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content_container)

    /**
     * The toolbar's current title as text, compared against each screen's expected title.
     */
    private fun MainActivity.title() = findViewById<Toolbar>(R.id.toolbar).title.toString()

    @Test
    fun withoutSessionTheDrawerShowsNoSessionItemsNoScreenAndTheSignInReplacesIt() {
        // No sign-in happens first, so the activity starts without a session.
        val activity = launch()
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).isShown)
        val menu = activity.menu()
        // This entry is absent from the menu altogether (null). The empty-recordings entry below
        // exists but is hidden.
        assertNull(menu.findItem(R.id.nav_optional_item))
        assertFalse(menu.findItem(R.id.nav_recordings_empty).isVisible)
        // These three entries stay visible even without a session.
        assertTrue(listOf(R.id.nav_highlights, R.id.nav_vod, R.id.nav_recordings).all { menu.findItem(it).isVisible })
        assertNull(activity.screen())
        // nextStartedActivity holds the intent the activity started. The !! fails the test if it
        // started none.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The activity finishes itself after handing over to onboarding.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSignedInStartShowsTheChannelListAndEachDrawerScreenChecksItsEntryAndTitleAlsoAfterLeavingTheSettings() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = launch()
        // The cast throws, and so fails the test, if the first screen is not the channel list.
        assertEquals(DrawerItem.CHANNELS, (activity.screen() as ChannelsFragment).drawerItem)
        // The ?. and ?: 0 chain keeps the wait going while the list view or its adapter is still
        // missing, until at least one channel group has loaded.
        idleUntil { (activity.findViewById<ExpandableListView>(R.id.channel_list)?.expandableListAdapter?.groupCount ?: 0) > 0 }
        assertTrue(activity.menu().findItem(R.id.nav_channels).isChecked)
        assertEquals("Channels", activity.title())

        // Each pair is a drawer entry and the title it must show. Settings is opened last, so the
        // screen under it is live preview favourites.
        for ((item, title) in listOf(R.id.nav_guide to "TV guide", R.id.nav_guide_favorites to "Guide favourites",
                R.id.nav_live_preview to "Live preview", R.id.nav_live_preview_favorites to "Live preview favourites", R.id.nav_settings to "Settings")) {
            activity.openDrawerItem(item)
            assertEquals(title, activity.title())
            // The expected title serves as the failure message, so a failure names the entry that
            // did not check itself.
            assertTrue(title, activity.menu().findItem(item).isChecked)
        }
        activity.onBackPressed()
        // The fragment pop after Back runs asynchronously, so the test waits until settings is
        // gone.
        idleUntil { activity.screen() !is SettingsFragment }
        assertEquals("Live preview favourites", activity.title())
        assertTrue(activity.menu().findItem(R.id.nav_live_preview_favorites).isChecked)

        // An entry chosen over the settings shows alone; Back from it leaves the main screen, as on any drawer screen.
        activity.openDrawerItem(R.id.nav_settings)
        activity.openDrawerItem(R.id.nav_guide_favorites)
        activity.onBackPressed()
        // Runs the pending fragment transactions before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        // Only fragments in the content container are counted. The list holding guide favourites
        // alone shows that the settings screen was not left stacked beneath it.
        assertEquals(listOf(GuideFavoritesFragment::class.java),
            activity.supportFragmentManager.fragments.filter { it.id == R.id.content_container }.map { it.javaClass })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backFromTheSettingsAndTurningThePhoneKeepThePlayingChannelWithItsMiniDetailAndTheSettingsOutlastARecreate() {
        backend.signIn("anna@example.org", "anna-pass-1")
        // The controller is kept so that configuration changes can be delivered to this activity
        // later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.openChannelList()
        // Picks the channel at index 1, which the next wait expects to be "cinema".
        activity.pickChannel(1)
        // Returns null while the mini detail or its title is missing or hidden, so the waits keep
        // polling instead of failing.
        fun miniTitle() = activity.findViewById<View>(R.id.mini_detail_container)?.findViewById<TextView>(R.id.program_title)
            ?.takeIf { it.isShown }?.text?.toString()
        idleUntil { activity.shownPlayable()?.channelId == "cinema" && miniTitle() == "The Long Coast" }
        // This fragment instance is kept so the test can check that the same one returns after the
        // settings.
        val player = activity.screen()
        // This is the stream before the settings opened. The next wait expects a different one
        // afterwards.
        val stream = activity.shownPlayable()!!.streamUrl
        activity.openDrawerItem(R.id.nav_settings)
        activity.onBackPressed()
        // The identity check (===) means the player fragment itself came back, not a new one.
        idleUntil { activity.screen() === player && miniTitle() == "The Long Coast" }
        // The channel's stream ended with the screen: it plays live again on a new stream.
        idleUntil { playerStream().let { it != null && it != stream && it == activity.shownPlayable()?.streamUrl } }
        assertTrue(activity.shownPlayable() is LivePlayer)
        assertEquals("cinema", backend.server.store().stream(playerStream()!!.substringAfter("/streams/").substringBefore("/"))?.cid)
        // As a turn of the phone: the main screen handles it, so it is not recreated.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
        // The same instance after the change shows the activity handled the orientation itself
        // rather than being recreated.
        assertSame(activity, controller.get())
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.resources.configuration.orientation)
        assertSame(player, activity.screen())
        assertEquals("cinema", activity.shownPlayable()?.channelId)

        // Settings is opened again so the turn back to portrait is checked with it on screen.
        activity.openDrawerItem(R.id.nav_settings)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(activity, controller.get())
        assertTrue(activity.screen() is SettingsFragment)
        // A change it does not handle (the dark theme) recreates it, with the settings still shown.
        RuntimeEnvironment.setQualifiers("+night")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
        // controller.get() now returns the recreated activity. Its container has restored the
        // settings screen.
        assertTrue(controller.get().screen() is SettingsFragment)
    }

    @Test
    fun theRecordingsEntryOpensTheRecordingsHubWhoseSeriesShowsOnlyItsRecordedEpisodes() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = launch()
        // The recordings entry opens the hub, and the hub's drawerItem tells which kind it is.
        activity.openDrawerItem(R.id.nav_recordings)
        assertEquals(DrawerItem.HUBTYPE_RECORDINGS, (activity.screen() as HubFragment).drawerItem)
        assertTrue(activity.menu().findItem(R.id.nav_recordings).isChecked)

        idleUntil { "The Long Coast" in activity.texts() }
        // The full text list is the failure message, so a missing title can be seen among what did
        // show.
        assertTrue(activity.texts().toString(), activity.texts().containsAll(listOf("Series", "Harbour Tales", "Recordings", "Harbour Tales: The Lighthouse")))

        // Opens the series by clicking the view that shows its name.
        activity.click("Harbour Tales")
        idleUntil { activity.screen() is SeriesFragment && "Harbour Tales: The Lighthouse" in activity.texts() }
        assertTrue(activity.screen() is SeriesFragment)
        assertFalse(activity.texts().toString(), "Harbour Tales: The Storm" in activity.texts())
    }

    @Test
    fun noRecordingsYetShowsForAUserWithoutRecordingsAndOpensTheEmptyRecordingsHubUntilRecordingsArrive() {
        backend.signIn("ben@example.org", "ben-pass-2")
        // Empties the recording cache before launch, so the empty entry depends only on this
        // user's data.
        RecordingCache.clear(context)
        val activity = launch()
        // The same MenuItem object is looked up once and read again by the later waits.
        val emptyItem = activity.menu().findItem(R.id.nav_recordings_empty)
        // Its visibility is set once the recordings have loaded, so the test waits for it.
        idleUntil { emptyItem.isVisible }
        activity.openDrawerItem(R.id.nav_recordings_empty)
        assertEquals(DrawerItem.HUBTYPE_RECORDINGS, (activity.screen() as HubFragment).drawerItem)
        assertEquals("Recordings", activity.title())

        // Saving one recording into the cache while the activity runs must be enough to hide the
        // empty entry again.
        RecordingCache.saveAll(context, listOf(RecordingInfo(1)))
        idleUntil { !emptyItem.isVisible }
        assertFalse(emptyItem.isVisible)
    }

    /**
     * The recording the player screen plays once the watch comes back: its id, the channel the stand-in streams,
     * its channel, the zapping pager's page and the title its controls show.
     */
    private fun MainActivity.playedRecording(): List<Any?> {
        // The safe cast (as?) yields null while another screen is shown, so the wait continues
        // instead of throwing.
        idleUntil { (screen() as? MainFragment)?.playable != null }
        // The cast fails the test if the player holds anything other than a recording.
        val playable = (screen() as MainFragment).playable as RecordingPlayer
        // The controls title fills in after the playable, so the test waits for it separately.
        idleUntil { !controlsTitle().isNullOrEmpty() }
        return listOf(playable.recordingId, backend.server.store().stream(playable.streamUrl.substringAfter("/streams/").substringBefore("/"))?.cid,
            playable.channelId, findViewById<ZappingViewPager>(R.id.zapping_view_pager).currentItem, controlsTitle())
    }

    @Test
    fun aRecordedProgrammeOfTheRecordingsHubAndOfItsSeriesPlaysAsItsRecording() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = launch()
        activity.openDrawerItem(R.id.nav_recordings)
        activity.click("Harbour Tales: The Lighthouse")
        // The expected values in playedRecording's order: the recording id, the streamed channel,
        // the channel, the pager page and the controls title.
        val played = listOf("5201", "kids", "kids", 2, "Harbour Tales: The Lighthouse")
        // The values arrive at different times, so the whole list is polled until every one of
        // them matches.
        idleUntil { activity.playedRecording() == played }
        assertEquals(played, activity.playedRecording())

        // Back from the player returns to the hub, where the series entry is clicked next.
        activity.onBackPressed()
        activity.click("Harbour Tales")
        idleUntil { activity.screen() is SeriesFragment && "Harbour Tales: The Lighthouse" in activity.texts() }
        // The same episode is opened again, this time from the series screen, and must play as the
        // same recording.
        activity.click("Harbour Tales: The Lighthouse")
        idleUntil { activity.playedRecording() == played }
        assertEquals(played, activity.playedRecording())

        // Back shows the series' episodes again.
        activity.onBackPressed()
        // Waits until the series screen and its episode list are shown again after Back.
        idleUntil { activity.screen() is SeriesFragment && "Harbour Tales: The Lighthouse" in activity.texts() }
        assertTrue(activity.texts().toString(), "Harbour Tales: The Lighthouse" in activity.texts())
    }

    @Test
    fun theEmptyRecordingsHubShowsItsPictureTextsAndAButtonToTheGuide() {
        backend.signIn("ben@example.org", "ben-pass-2")
        // Starts from an empty recording cache, as in the other empty-hub test.
        RecordingCache.clear(context)
        val activity = launch()
        // The guide lists the channels the start's channel list keeps.
        idleUntil { activity.menu().findItem(R.id.nav_recordings_empty).isVisible && ChannelCache.loadChannels(context).isNotEmpty() }
        // Opens the hub through the entry that only shows without recordings.
        activity.openDrawerItem(R.id.nav_recordings_empty)
        // The hub's page answer hides its sub-menu (Grid, List), which may show before it.
        val emptyState = listOf("No recordings yet", "Programmes you record in the TV guide show here.", "TV guide")
        // Empty strings are dropped, and the whole list must equal the expected one. Any extra
        // text, such as the sub-menu, keeps the wait going.
        idleUntil { activity.texts().filter { it.isNotEmpty() } == emptyState }
        assertEquals(emptyState, activity.texts().filter { it.isNotEmpty() })
        // The empty-state picture must have an image set, not only a view.
        assertNotNull(activity.findViewById<ImageView>(R.id.empty_state_image_view).drawable)

        activity.click("TV guide")
        // Checked right after the click with no wait, so the button switches the screen to the
        // guide without a later load.
        assertTrue(activity.screen() is GuideFragment)
    }
}
