/*
 * Exercises the guide, favourites' guide and live preview screens of the real app against the
 * class-rule backend. The guide screen drives its web view by loading javascript: URLs, so most
 * checks read the last URL loaded. One test runs the page's own script from
 * src/main/assets/guide.html in the Rhino engine over a small fake DOM. It feeds the screen's
 * loaded URLs back into that script to see which channel row the page scrolls to. Users sign in
 * before start, and the start's channel list is opened so that channels and favourites are cached
 * before any screen asks for them.
 */
package com.lanvonex.mobile

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.components.guide.ChannelEmptyFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.core.service.ZapiService
import testing.binding
import org.mozilla.javascript.Context as Js
import org.mozilla.javascript.ScriptableObject
import com.lanvonex.mobile.models.DrawerItem
import ui.fragments.DrawerFragment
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
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import testing.BackendStandIn
import testing.idleUntil
import testing.openChannelList
import testing.openDrawerItem
import testing.shownPlayable

@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun initImages() = Fresco.initialize(context)

    /**
     * Runs after every test, including the one that starts playback from the live preview.
     */
    @After
    fun releasePlayer() = testing.releasePlayer()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun choose(activity: MainActivity, item: Int) {
        activity.openDrawerItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.content_container)

    /**
     * Robolectric's web view shadow keeps the last URL passed to loadUrl, or null if none was
     * loaded.
     */
    private fun lastUrl(activity: MainActivity): String? = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.guideWebView)).lastLoadedUrl

    /** Signs the user in and starts the app, once the start's channel list has loaded the channels and favourites. */
    private fun launchSignedIn(user: String = "anna@example.org", password: String = "anna-pass-1"): MainActivity {
        backend.signIn(user, password)
        return launch().apply { openChannelList() }
    }

    @Test
    fun guideFromTheDrawerRetriesWithoutChannelsThenShowsTheChannelsProgrammesForTheChosenTime() {
        val activity = launchSignedIn()
        // No channels kept yet, as before the first playlist comes.
        ChannelCache.clear(context)
        choose(activity, R.id.nav_guide)
        // With no cached channels the guide shows ChannelEmptyFragment in place of the guide.
        assertTrue(screen(activity) is ChannelEmptyFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)

        activity.findViewById<View>(R.id.retryButton).performClick()
        // The wait covers both the fragment swap and the spinner's adapter, because the spinner
        // can exist before it has channels.
        idleUntil { screen(activity) !is ChannelEmptyFragment && activity.findViewById<Spinner>(R.id.channelSpinner)?.adapter != null }
        val guide = screen(activity) as GuideFragment
        val spinner = activity.findViewById<Spinner>(R.id.channelSpinner)
        assertEquals(listOf("News 24", "Cinema One", "Kids Harbour"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })

        val hour = TimeUnit.HOURS.toMillis(1)
        // Rounds now down to a whole hour: with hour at 3 600 000, a now of 7 250 000 gives 7 200
        // 000, and the request covers three hours from there.
        val from = System.currentTimeMillis() / hour * hour
        guide.requestPowerGuide(from, 3 * hour)
        // The screen hands its programmes to the page as a javascript:guide.setPowerGuide URL.
        // lastUrl!! relies on some URL having been loaded by then.
        idleUntil { lastUrl(activity)!!.startsWith("javascript:guide.setPowerGuide") }
        val page = lastUrl(activity)!!
        // The page text serves as the assertion message. Programmes in the requested window must
        // appear, and Morning Briefing must not.
        assertTrue(page, page.contains("\"title\":\"News at the Hour\"") && page.contains("\"title\":\"The Long Coast\""))
        assertTrue(page, !page.contains("Morning Briefing"))

        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing spinner item 1 makes the screen call showChannel with that channel's id,
        // cinema.
        assertEquals("javascript:guide.showChannel('cinema')", lastUrl(activity))
    }

    /** What the guide page's script finds of its page: its elements, and which one it scrolled to. */
    private val pageElements = """
        var scrolled = null;
        function El(id) { this.id = id || ''; this.children = []; }
        El.prototype.appendChild = function (child) { this.children.push(child); };
        El.prototype.scrollIntoView = function () { scrolled = this.id; };
        function find(el, id) {
          if (el.id == id) return el;
          for (var i = 0; i < el.children.length; i++) { var found = find(el.children[i], id); if (found) return found; }
          return null;
        }
        var body = new El();
        ['earlier', 'time', 'later', 'rows'].forEach(function (id) { body.appendChild(new El(id)); });
        var document = { createElement: function () { return new El(); }, getElementById: function (id) { return find(body, id); } };
    """

    @Test
    fun theGuidePageScrollsToTheSpinnersChannelOnceItsRowsStand() {
        val activity = launchSignedIn()
        choose(activity, R.id.nav_guide)
        idleUntil { activity.findViewById<Spinner>(R.id.channelSpinner)?.adapter != null }
        // Cinema is chosen before any page script has run, and the test checks that the page still
        // ends up on that channel's row.
        activity.findViewById<Spinner>(R.id.channelSpinner).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()

        // The page's script runs as the web view would run it (Robolectric's runs none): its calls reach
        // the screen, and what the screen loads into the page runs there.
        val web = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.guideWebView))
        // Level -1 runs Rhino in interpreted mode.
        val js = Js.enter().apply { optimizationLevel = -1 }
        try {
            val page = js.initStandardObjects()
            // The page's calls to lanvonexApp reach the Java object that the screen registered on
            // the web view, as the shadow keeps it.
            ScriptableObject.putProperty(page, "lanvonexApp", Js.javaToJS(web.getJavascriptInterface("lanvonexApp"), page))
            // The fake DOM is evaluated first, so the page script finds document and its elements
            // when it loads.
            js.evaluateString(page, pageElements, "page", 1, null)
            // loaded holds the last URL already handled, so the URL loaded before the script ran
            // is not run in the page.
            var loaded = web.lastLoadedUrl
            // Only the asset's first script block is run, read relative to the test's working
            // directory.
            val script = java.io.File("src/main/assets/guide.html").readText().substringAfter("<script>").substringBefore("</script>")
            js.evaluateString(page, script, "guide.html", 1, null)
            idleUntil {
                // Each new last URL is run in the page with its javascript: prefix removed. The
                // inner loop repeats because running one URL can make the screen load another.
                while (web.lastLoadedUrl != loaded) {
                    loaded = web.lastLoadedUrl
                    js.evaluateString(page, loaded.removePrefix("javascript:"), "app", 1, null)
                }
                "${page.get("scrolled", page)}" == "channel-cinema"
            }
            assertEquals("channel-cinema", "${page.get("scrolled", page)}")
        } finally {
            Js.exit()
        }
    }


    /** Signs in, lets the channel list load the channels and favourites, then opens the favourites' guide. */
    private fun openFavouritesGuide(user: String, password: String): MainActivity =
        launchSignedIn(user, password).also { choose(it, R.id.nav_guide_favorites) }

    @Test
    fun favouritesGuideShowsOnlyTheFavouriteChannels() {
        // Only the favourites appear, in the user's saved order.
        val spinner = openFavouritesGuide("anna@example.org", "anna-pass-1").findViewById<Spinner>(R.id.channelSpinner)
        assertEquals(listOf("News 24", "Kids Harbour"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
    }

    @Test
    fun favouritesGuideWithoutFavouritesShowsTheEmptyStateWhoseButtonLeadsToAllChannels() {
        // This user has no favourites, so the empty state shows at once.
        val activity = openFavouritesGuide("ben@example.org", "ben-pass-2")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.favorites_empty).visibility)
        activity.findViewById<View>(R.id.empty_favorites_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DrawerItem.CHANNELS, (screen(activity) as DrawerFragment).drawerItem)
    }

    /**
     * Opens a drawer screen and waits until its grid's adapter holds items from the backend.
     */
    private fun grid(activity: MainActivity, item: Int): android.widget.GridView {
        choose(activity, item)
        val grid = activity.findViewById<android.widget.GridView>(R.id.channels_gridview)
        idleUntil { grid.adapter.count > 0 }
        return grid
    }

    private fun names(grid: android.widget.GridView) =
        (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as model.ChannelItem).channel.channel.title }

    @Test
    fun livePreviewFromTheDrawerShowsAllChannelsAndMarksAndPlaysTheClickedOne() {
        val activity = launchSignedIn()
        val grid = grid(activity, R.id.nav_live_preview)
        assertEquals(listOf("News 24", "Cinema One", "Kids Harbour"), names(grid))
        // performItemClick with a null view still runs the grid's item click listener for position
        // 1.
        grid.performItemClick(null, 1, 0)
        // A newly built cell for position 1 shows the selected colour, so the selection is held by
        // the adapter and not only by the clicked view.
        val cell = grid.adapter.getView(1, null, grid)
        assertEquals(context.getColor(R.color.channel_selected), (cell.background as android.graphics.drawable.ColorDrawable).color)
        // Playback starts some time after the click, so the test waits for the shown playable.
        idleUntil { activity.shownPlayable() != null }
        assertEquals("cinema", activity.shownPlayable()?.channelId)
    }

    @Test
    fun favouritesShowRightAfterALoginOfTheLoginForm() {
        // An app started without a session starts the login screen, and that Intent is used to
        // build OnboardingActivity.
        val login = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(launch()).nextStartedActivity).setup().get()
        idleUntil { login.findViewById<View>(R.id.login_button) != null }
        login.findViewById<EditText>(R.id.login_email).setText("anna@example.org")
        login.findViewById<EditText>(R.id.login_password).setText("anna-pass-1")
        login.findViewById<View>(R.id.login_button).performClick()
        // The login loads the session's channels, and the favourites with them, before any screen asks.
        idleUntil { login.isFinishing && ChannelCache.loadChannels(context).isNotEmpty() }
        assertEquals(listOf("news24", "kids"), binding<ZapiService.FavoriteStore>("favoriteStoreProvider").favorites)
        // A new activity, started after the login, shows only the favourites in the live preview.
        assertEquals(listOf("News 24", "Kids Harbour"), names(grid(launch(), R.id.nav_live_preview_favorites)))
    }

    @Test
    fun livePreviewOfFavouritesShowsOnlyTheFavourites() {
        // Unlike launchSignedIn, this test does not open the channel list first, so the favourites
        // grid gets its channels without that earlier load.
        backend.signIn("anna@example.org", "anna-pass-1")
        assertEquals(listOf("News 24", "Kids Harbour"), names(grid(launch(), R.id.nav_live_preview_favorites)))
    }
}
