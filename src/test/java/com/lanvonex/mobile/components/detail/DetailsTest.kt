/*
 * Robolectric tests of the programme details screen, reached through MainActivity against one
 * backend that a JUnit class rule shares with every test. Each test signs in, launches
 * MainActivity, and opens a programme from a channel-list row, a guide link or openProgramDetails.
 * It then builds DetailsActivity from the intent MainActivity started. Checks read the details'
 * views, result code and serialized DetailActivityResult extra, and the backend's recording
 * endpoint. Where the main screen's reaction matters, the peeked request is answered with the
 * details' result through receiveResult.
 */
package com.lanvonex.mobile.components.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.series.SeriesFragment
import bottomsheet.EpisodeBottomSheet
import com.google.android.material.tabs.TabLayout
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.component.detail.DetailActivityResult
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter
import com.lanvonex.mobile.components.detail.adapter.DetailsAdapter
import okhttp3.Request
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
import org.robolectric.shadows.ShadowAlertDialog
import storage.LocalStorageManager
import testing.BackendStandIn
import testing.idleUntil
import testing.click
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        // JUnit needs class rules on static members; @get: moves the annotation to the getter and
        // @JvmStatic makes it static, so the backend is set up once for the whole class.
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun start() {
        // Robolectric gives each test a new application, so Fresco is initialized again before any
        // image view inflates.
        Fresco.initialize(context)
        backend.signIn("anna@example.org", "anna-pass-1")
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun choose(main: MainActivity, item: Int) {
        // Idling runs the fragment transaction and posted work that the drawer item triggers, so
        // its screen is in place when this returns.
        main.openDrawerItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The details screen MainActivity starts, built with its intent, once its programme shows. */
    private fun details(main: MainActivity, title: String): DetailsActivity {
        // nextStartedActivity removes the intent from MainActivity's shadow, so the details get
        // its extras and later calls see only later starts. Callers that need the intent for
        // receiveResult peek it first.
        val details = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The title loads asynchronously; the safe calls keep the wait going while the view or its
        // text is still missing.
        idleUntil { details.findViewById<TextView>(R.id.program_title)?.text?.toString() == title }
        assertEquals(title, details.findViewById<TextView>(R.id.program_title).text.toString())
        return details
    }

    /** The programme of the row last clicked in the channel list. */
    private lateinit var programme: com.lanvonex.core.model.ProgramInfo

    /** From the start: the channel list from the drawer, a click on a row's programme now on. */
    private fun openFromChannelList(): DetailsActivity {
        val main = launch()
        choose(main, R.id.nav_channels)
        val list = main.findViewById<ExpandableListView>(R.id.channel_list)
        idleUntil { list.expandableListAdapter.groupCount > 0 }
        // Child 1 of group 0 is the row clicked next. The second item of its pair, the programme,
        // is kept for the progress and watch checks.
        programme = (list.expandableListAdapter as ChannelListAdapter).getChild(0, 1).second
        // getChildView with no convert view builds a fresh row; clicking its channel title runs
        // the row's listener, which starts the details.
        list.expandableListAdapter.getChildView(0, 1, false, null, list).findViewById<TextView>(R.id.channel_title).performClick()
        return details(main, programme.title!!)
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Meant for buttons that finish the details with a result, which is set by the time the
        // wait ends.
        idleUntil { activity.isFinishing }
    }

    /**
     * Fetches the recording from the backend and closes the response with use; the tests read 200
     * as recorded and 404 as gone.
     */
    private fun recordingStatus(id: Long): Int =
        backend.client().newCall(Request.Builder().url(backend.server.baseUrl() + "recordings/$id").build()).execute().use { it.code }

    @Test
    fun aProgrammeOfTheChannelListOpensItsDetailsWithTitleTimeAndDescription() {
        val details = openFromChannelList()
        assertTrue(details.findViewById<TextView>(R.id.start_end_time).text.isNotBlank())
        // The programme is on: its bar shows the share of it that has run.
        val run = (System.currentTimeMillis() - programme.startInMillis) * 100 / (programme.endInMillis - programme.startInMillis)
        val bar = details.findViewById<android.widget.ProgressBar>(R.id.progress_bar)
        idleUntil { bar.visibility == View.VISIBLE }
        // run is the elapsed share in whole percent: a programme running from 0 to 3,600,000 ms,
        // read at 900,000, gives 25. Integer division floors it and the clock moves between the
        // two readings, hence the tolerance of one point.
        assertEquals(run.toDouble(), bar.progress.toDouble(), 1.0)
        // Page 0 of the pager is the Info item, whose title carries the programme's description.
        val info = (details.findViewById<ViewPager>(R.id.view_pager).adapter as DetailsAdapter).getItem(0) as DetailsAdapter.Item.Info
        assertEquals("Two sisters walk the coast from north to south.", info.title)
        // The info layout, which shows the unavailability message for ended programmes, stays
        // hidden while a programme is on.
        assertEquals(View.GONE, details.findViewById<View>(R.id.info_layout).visibility)
    }

    @Test
    fun anEndedProgrammeWithoutReplayOrRecordingIsUnavailableAndCannotBeRecorded() {
        val main = launch()
        // Opens the details straight from MainActivity by channel and programme id, without going
        // through any list.
        main.openProgramDetails("news24", 5001, Tracking.Screen.GUIDE)
        val details = details(main, "Morning Briefing")
        val message = details.findViewById<TextView>(R.id.info_message)
        idleUntil { message.text.toString() == "This programme is not available." }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.info_layout).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.record_button_layout).visibility)
    }

    @Test
    fun anEndedRecordingOfTheGuideOpensItsDetailsWhoseWatchPlaysTheRecording() {
        val main = launch()
        choose(main, R.id.nav_guide)
        // The guide first shows a retry button; after pressing it the test waits for the web view
        // to exist.
        main.findViewById<View>(R.id.retryButton).performClick()
        idleUntil { main.findViewById<WebView>(R.id.guideWebView) != null }
        val guide = main.findViewById<WebView>(R.id.guideWebView)
        // Calls the web view client as if the guide page followed a programme link, so
        // MainActivity starts the details for programme 5201.
        shadowOf(guide).webViewClient.shouldOverrideUrlLoading(guide, "lanvonex://program/5201")
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val details = details(main, "Harbour Tales: The Lighthouse")
        // Anna recorded it; it has ended, so it is neither live nor to be started over.
        val watch = details.findViewById<TextView>(R.id.primary_button)
        // Both labels are waited for together so that neither assertion races its own load.
        idleUntil { details.findViewById<TextView>(R.id.record_button_text).text.toString() == "Delete recording" && watch.text.toString() == "Watch" }
        assertEquals("Watch", watch.text.toString())
        assertFalse(details.findViewById<View>(R.id.watch_live_layout).isShown)
        click(details, R.id.primary_button)
        // The test expects this result code together with a WatchIntended result; the cast below
        // throws if another result type was set.
        assertEquals(97, shadowOf(details).resultCode)
        val result = shadowOf(details).resultIntent.getSerializableExtra("EXTRA_RESULT") as DetailActivityResult.WatchIntended
        // For a recording, the watch parameters carry a recording id equal to the programme id
        // that opened the details.
        assertEquals(5201L, (result.watchIntentParams as RecordingWatchIntentParams).recordingId)
    }

    @Test
    fun watchingAProgrammeNowOnReturnsTheLiveWatchIntent() {
        val details = openFromChannelList()
        click(details, R.id.primary_button)
        assertEquals(97, shadowOf(details).resultCode)
        val result = shadowOf(details).resultIntent.getSerializableExtra("EXTRA_RESULT") as DetailActivityResult.WatchIntended
        assertEquals("cinema", (result.watchIntentParams as LiveWatchIntentParams).cid)
    }

    @Test
    fun anEpisodeStillToComeRecordedFromItsDetailsOffersItsDeletionOnTheSeriesScreenTheyGoTo() {
        val main = launch()
        main.openProgramDetails("kids", 5203, Tracking.Screen.GUIDE)
        // Peeked, not taken, so details() can still consume it and receiveResult can answer it
        // later.
        val request = shadowOf(main).peekNextStartedActivity()
        val details = details(main, "Harbour Tales: The Ferry")
        val record = details.findViewById<TextView>(R.id.record_button_text)
        idleUntil { record.text.toString() == "Record" }
        details.findViewById<View>(R.id.record_button).performClick()
        idleUntil { record.text.toString() == "Delete recording" }
        click(details, R.id.go_to_series_button)
        // This result code comes with a GoToSeries result that names the series and the channel.
        assertEquals(96, shadowOf(details).resultCode)
        val result = shadowOf(details).resultIntent.getSerializableExtra("EXTRA_RESULT") as DetailActivityResult.GoToSeries
        assertEquals(7 to "kids", result.seriesId to result.cid)

        // The series screen: Play on the episode of its second season offers the recording's deletion, nothing plays.
        shadowOf(main).receiveResult(request, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        // Handing the result back opens the series screen; two tabs mean both seasons are there.
        idleUntil { main.findViewById<TabLayout>(R.id.seriesTabLayout)?.tabCount == 2 }
        main.findViewById<TabLayout>(R.id.seriesTabLayout).getTabAt(1)!!.view.performClick()
        main.click("Harbour Tales: The Ferry")
        // The episode's bottom sheet is found by its tag. Its second child is the action entry,
        // labelled with what it does.
        val sheet = main.supportFragmentManager.findFragmentByTag(EpisodeBottomSheet.episodeTagFragment)?.view as? ViewGroup
        assertEquals("Delete recording", (sheet?.getChildAt(1) as? TextView)?.text?.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content_container) is SeriesFragment)

        // Its Delete recording deletes the recording on the backend, and the user is told so.
        sheet!!.getChildAt(1).performClick()
        // Read on demand: null until a snackbar is in the decor view.
        val told = { main.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() }
        // Deletion and snackbar arrive asynchronously, so the wait needs both the backend's 404
        // and a shown message.
        idleUntil { recordingStatus(5203) == 404 && told() != null }
        assertEquals(404, recordingStatus(5203))
        assertEquals("The recording was deleted.", told())
    }

    @Test
    fun closingReturnsOk() {
        val details = openFromChannelList()
        click(details, R.id.close_button)
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
    }

    @Test
    fun theRecordButtonDeletesAndRecordsOnTheBackend() {
        val details = openFromChannelList()
        val text = details.findViewById<TextView>(R.id.record_button_text)
        idleUntil { text.text.toString() == "Delete recording" }
        assertEquals(200, recordingStatus(5101))

        // Each click toggles: deleting turns the label to Record and the endpoint to 404, and
        // recording restores both, so the backend ends as it began.
        details.findViewById<View>(R.id.record_button).performClick()
        idleUntil { text.text.toString() == "Record" }
        assertEquals(404, recordingStatus(5101))

        details.findViewById<View>(R.id.record_button).performClick()
        idleUntil { text.text.toString() == "Delete recording" }
        assertEquals(200, recordingStatus(5101))
    }

    /**
     * With the tenant config's [shop], Ben (whose package has no recordings) records the programme on
     * air on Cinema One from its details, until a dialog shows: the main screen, what it started and the details.
     */
    private fun refusedRecording(shop: String): Triple<MainActivity, Intent, DetailsActivity> {
        // Stores a tenant config with the given shop JSON inlined raw, so shop must be a JSON
        // object literal.
        LocalStorageManager(context).setValue("""{"settings": {"shopInfo": {"shop": $shop}}}""")
        // Replaces the account signed in by start(), before MainActivity launches.
        backend.signIn("ben@example.org", "ben-pass-2")
        val main = launch()
        choose(main, R.id.nav_channels)
        val list = main.findViewById<ExpandableListView>(R.id.channel_list)
        idleUntil { list.expandableListAdapter.groupCount > 0 }
        list.expandableListAdapter.getChildView(0, 1, false, null, list).findViewById<TextView>(R.id.channel_title).performClick()
        val request = shadowOf(main).peekNextStartedActivity()
        val details = details(main, "The Long Coast")
        details.findViewById<View>(R.id.record_button).performClick()
        // The helper returns once the refusal's alert dialog exists, before any of its buttons is
        // pressed.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        return Triple(main, request, details)
    }

    @Test
    fun aRecordingThePackageLacksOffersTheUpgradeWhoseShopTheMainScreenOpens() {
        val (main, request, details) = refusedRecording("""{"type": "zrs", "url": "https://shop.example.org/upgrade"}""")
        // Accepts the upgrade; idling then lets the dialog's handler set the result and finish the
        // details.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(98, shadowOf(details).resultCode)
        assertTrue(details.isFinishing)

        // Answering the peeked request with the details' result makes MainActivity open the shop
        // url from the tenant config as a view intent.
        shadowOf(main).receiveResult(request, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        val shop = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://shop.example.org/upgrade", shop.action to shop.dataString)
    }

    @Test
    fun aShopWithoutAnAddressOffersNoUpgradeForARecordingThePackageLacks() {
        refusedRecording("""{"type": "zrs"}""")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.upgrade_info), shadowOf(dialog).message.toString())
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown)
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
    }
}
