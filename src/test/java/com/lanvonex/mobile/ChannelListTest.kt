/*
 * Starts MainActivity under Robolectric against BackendStandIn and checks the channel list. It
 * covers the groups with the programme on now, pull-to-refresh, filter 3, moving a favourite in
 * edit mode and the empty favourites view. It also covers a tap on a row's programme and a click
 * that selects a row. To test touch handling, the list is laid out at a phone's 1080×1920 size and
 * real motion events are sent at a view's centre. The main looper is idled after each step, or
 * idleUntil waits for backend data.
 */
package com.lanvonex.mobile

import android.content.Context
import android.database.DataSetObserver
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import channelgroup.ChannelGroup
import channelprovider.ChannelsDataProvider
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.provider.ChannelCache
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter
import com.lanvonex.mobile.components.detail.DetailsActivity
import com.lanvonex.mobile.models.DrawerItem
import okhttp3.Request
import ui.fragments.DrawerFragment
import org.junit.Assert.assertEquals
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
import testing.binding
import testing.idleUntil
import testing.openChannelList
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class ChannelListTest {
    /**
     * Robolectric's application, used for Fresco, ChannelCache and colours.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Fresco must be set up before the activity inflates its image views.
     */
    @Before
    fun initImages() = Fresco.initialize(context)

    /**
     * A new MainActivity, taken through create, start and resume.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Opens a drawer screen and runs what it posted on the main looper.
     */
    private fun choose(activity: MainActivity, item: Int) {
        activity.openDrawerItem(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app and opens the channel list from the drawer. */
    private fun openChannels(): ExpandableListView {
        // Each call starts a new activity.
        val activity = launch()
        choose(activity, R.id.nav_channels)
        val list = activity.findViewById<ExpandableListView>(R.id.channel_list)
        // The groups arrive from the backend asynchronously; zero groups means not loaded yet.
        idleUntil { list.expandableListAdapter.groupCount > 0 }
        return list
    }



    /**
     * Reads the backend's favourites directly and synchronously; body!! throws if the response has
     * none.
     */
    private fun savedFavourites(): String =
        backend.client().newCall(Request.Builder().url(backend.server.baseUrl() + "favorites").build()).execute().body!!.string()

    /**
     * Asks the adapter for a new child view (convertView null), so it shows the adapter's current
     * state rather than an on-screen row.
     */
    private fun row(list: ExpandableListView, group: Int, child: Int): View =
        list.expandableListAdapter.getChildView(group, child, false, null, list)

    /** Lays the list out on a phone's screen, as it is shown. */
    private fun layOut(list: ExpandableListView) {
        // Both specs are EXACTLY, so the list takes exactly the phone's size whatever its layout
        // params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Where the centre of [view] is in the laid-out [list]. */
    private fun centre(list: ExpandableListView, view: View): Pair<Float, Float> {
        // Starts at the view's own centre, then adds each parent's left and top offsets up to the
        // list; the view must lie inside the list, or the walk reaches the root and the cast
        // fails.
        var x = view.width / 2f
        var y = view.height / 2f
        var v = view
        while (v !== list) { x += v.left; y += v.top; v = v.parent as View }
        return x to y
    }

    private fun touch(list: ExpandableListView, action: Int, at: Pair<Float, Float>) {
        // Down and event times are 0; only the action and position matter to the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.first, at.second, 0))
        // Runs what the touch posted, such as a click or a drop.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun channelListShowsTheBackendsChannelsByGroupWithTheProgrammeNow() {
        // The adapter of the first activity opened.
        val adapter = openChannels().expandableListAdapter as ChannelListAdapter
        assertEquals(listOf("News and film", "Family"), (0 until adapter.groupCount).map { adapter.getGroup(it).name })
        // Each child is a pair whose first element is the channel.
        assertEquals(listOf("news24", "cinema"), adapter.getGroup(0).channels.map { it.first.cid })

        // This row comes from a second activity opened for it, with the same backend data.
        val row = row(openChannels(), 0, 0)
        assertEquals("News 24", row.findViewById<TextView>(R.id.channel_description).text.toString())
        val programme = adapter.getChild(0, 0).second
        // The time field shows the current programme's title, which the adapter holds as the
        // pair's second element.
        assertEquals(programme.title, row.findViewById<TextView>(R.id.channel_time).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<ProgressBar>(R.id.channel_progress).visibility)
    }

    @Test
    fun pullToRefreshReloadsTheChannelsFromTheBackend() {
        val list = openChannels()
        // With the cache empty, the wait below can only end once the refresh has saved the
        // channels again.
        ChannelCache.clear(context)
        val swipe = list.parent as SwipeRefreshLayout
        // The swipe listener is a private field, read by reflection to call onRefresh as a pull
        // would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { ChannelCache.loadChannels(context).isNotEmpty() }
        // The backend serves three channels.
        assertEquals(3, ChannelCache.loadChannels(context).size)
    }

    @Test
    fun filterThreeHidesTheProgrammePartsOfARow() {
        // Signing in gives the replay mark on the film row checked next.
        backend.signIn("anna@example.org", "anna-pass-1")
        val list = openChannels()
        // The film on now can be watched again: its row marks it, but not under filter three.
        assertEquals(View.VISIBLE, row(list, 0, 1).findViewById<View>(R.id.channel_next).visibility)
        (list.expandableListAdapter as ChannelListAdapter).setFilter(3)
        // Under filter 3 the replay mark is hidden.
        assertEquals(View.GONE, row(list, 0, 1).findViewById<View>(R.id.channel_next).visibility)
        val row = row(list, 0, 0)
        // The programme's title and live mark are hidden, while the favourite control stays
        // visible.
        assertEquals(View.GONE, row.findViewById<TextView>(R.id.channel_time).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.channel_live_indicator).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.channel_favorite).visibility)
        // Under filter 3 the row cannot be selected.
        assertTrue(!list.expandableListAdapter.isChildSelectable(0, 0))
    }

    @Test
    fun favouritesEditModeMovesAFavouriteByItsHandleAndSavesTheOrderOnTheBackend() {
        backend.signIn("anna@example.org", "anna-pass-1")
        val activity = launch()
        // Opening the channel list first starts the channels' refresh.
        activity.openChannelList()
        // The favourites show the cached channels, then those of the channels' refresh: the drag starts after the refresh's.
        var refreshedList = false
        // On each channels change, an observer is registered on the list adapter of that moment;
        // refreshedList turns true once that adapter then reports a change.
        binding<ChannelsDataProvider>("channelsDataProviderProvider").addListener(object : ChannelsDataProvider.Listener {
            override fun onChannelsChanged(channelsDataProvider: ChannelsDataProvider) {
                activity.findViewById<ExpandableListView>(R.id.channel_list).expandableListAdapter.registerDataSetObserver(object : DataSetObserver() {
                    override fun onChanged() { refreshedList = true }
                })
            }
        })
        // The favourites screen shows the cached channels first.
        choose(activity, R.id.nav_favorites)
        val list = activity.findViewById<ExpandableListView>(R.id.channel_list)
        val adapter = list.expandableListAdapter as ChannelListAdapter
        // The drag waits for the refreshed list, so a later update cannot undo the move.
        idleUntil { refreshedList }
        // The signed-in account's favourites in their saved order.
        assertEquals(listOf("news24", "kids"), adapter.getGroup(0).channels.map { it.first.cid })

        // In edit mode the rows are no longer selectable.
        shadowOf(activity).clickMenuItem(R.id.edit_favorites)
        assertTrue(!adapter.isChildSelectable(0, 0))
        // News 24's handle is dragged down onto the next row and let go.
        layOut(list)
        // List child 0 is the group's header, so child 1 is the first favourite's row.
        val handle = centre(list, list.getChildAt(1).findViewById(R.id.channel_favorite))
        // Same x as the handle, at the height of the next row's centre.
        val nextRow = handle.first to centre(list, list.getChildAt(2)).second
        // Down, move and up make one drag of the handle.
        touch(list, MotionEvent.ACTION_DOWN, handle)
        touch(list, MotionEvent.ACTION_MOVE, nextRow)
        touch(list, MotionEvent.ACTION_UP, nextRow)
        // The adapter's order has changed after the drop.
        assertEquals(listOf("kids", "news24"), adapter.getGroup(0).channels.map { it.first.cid })
        // Leaves the favourites screen; the wait below ends once the backend holds the new order.
        choose(activity, R.id.nav_channels)
        // The order is checked as a JSON array inside the backend's response.
        idleUntil { savedFavourites().contains("[\"kids\",\"news24\"]") }
        assertTrue(savedFavourites().contains("[\"kids\",\"news24\"]"))
    }

    @Test
    fun noFavouritesShowsTheEmptyViewWhoseButtonLeadsToAllChannels() {
        // This account has no favourites.
        backend.signIn("ben@example.org", "ben-pass-2")
        val activity = launch()
        choose(activity, R.id.nav_favorites)
        val empty = activity.findViewById<View>(R.id.favorites_empty)
        // The empty view appears once the favourites have loaded.
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)

        // The button switches to the all-channels screen.
        activity.findViewById<View>(R.id.empty_favorites_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the container's fragment is not a DrawerFragment.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content_container) as DrawerFragment
        assertEquals(DrawerItem.CHANNELS, screen.drawerItem)
    }

    @Test
    fun tappingARowsProgrammeOpensItsDetailsAndAChannelClickSelectsItsRow() {
        // A tap on a programme should start the details screen.
        val list = openChannels()
        val adapter = list.expandableListAdapter as ChannelListAdapter
        // The list's context is the activity that holds it.
        val activity = list.context as MainActivity
        // A tap on the second row's title (below the group's header), as the list shows it.
        layOut(list)
        // Child 0 is the header, so child 2 is the group's second row.
        val title = centre(list, list.getChildAt(2).findViewById<TextView>(R.id.channel_title))
        touch(list, MotionEvent.ACTION_DOWN, title)
        // Down and up at one point make a tap.
        touch(list, MotionEvent.ACTION_UP, title)
        val programme = adapter.getChild(0, 1).second
        // The activity keeps the tapped programme.
        assertEquals(programme, activity.selectedProgram)
        // Robolectric records the started activity instead of running it.
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component?.className)
        // The programme's id goes in the intent's extra; 0 is returned when the extra is missing.
        assertEquals(programme.id, details.getLongExtra("bundle_args_program_id", 0))

        val row = row(list, 0, 1)
        // The screen in the container holds exactly one child fragment, the list fragment.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content_container)!!
            .childFragmentManager.fragments.single() as BaseChannelListFragment
        // True means the click was handled.
        assertTrue(screen.onChildClick(list, row, 0, 1, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The row rebuilt after the click has the selected colour as its background.
        assertEquals(context.getColor(R.color.channel_selected),
            (row(list, 0, 1).background as android.graphics.drawable.ColorDrawable).color)
    }
}
