/*
 * Robolectric tests of the hub screen that MainActivity shows for the highlights and VOD drawer
 * items, served by the class-rule backend. Each test opens a drawer item and waits for a known
 * title among the shown texts. It then checks which fragment holds the content, which texts are
 * present or absent, and layout measures such as gaps and text sizes. The filter test goes through
 * FilterAndSortOptionsDialog, a child fragment of HubFragment, and waits for the collection to
 * change.
 */
package com.lanvonex.mobile.components.hub

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.MainActivity
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.components.hub.options.EditFilterAndSortView
import hub.FilterAndSortOptionsDialog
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
import testing.idleUntil
import testing.openDrawerItem

@RunWith(RobolectricTestRunner::class)
class HubFragmentTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    @Before
    fun initImages() = Fresco.initialize(RuntimeEnvironment.getApplication())

    /**
     * Collects the texts of shown TextViews depth first in child order, so the list follows the
     * layout. Anything not shown, together with everything under it, gives nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(itemId: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawerItem(itemId)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun highlightsShowTheHubPagesLanesWithTheirTeasers() {
        val activity = open(R.id.nav_highlights)
        val content = activity.findViewById<View>(R.id.content_container)
        idleUntil { "All films" in texts(content) }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_container) is HubFragment)
        assertEquals("Highlights", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val shown = texts(content)
        assertTrue(shown.toString(), shown.containsAll(listOf("New films", "Wild Rivers", "All films", "Deep Blue Cities")))
        // A lane's neighbouring teasers stand apart, under a title larger than they are.
        fun view(text: String) = ArrayList<View>().also { content.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        // view() fails through single() unless exactly one view matches the text.
        val (deepBlue, anchorPoint) = view("Deep Blue Cities") to view("Anchor Point")
        // A left edge past the previous teaser's right edge means there is a gap between them, not
        // an overlap.
        assertTrue("${deepBlue.right} ${anchorPoint.left}", anchorPoint.left > deepBlue.right)
        assertTrue(view("All films").textSize > deepBlue.textSize)
    }

    @Test
    fun aPageOfOneLaneShowsThatCollectionInPlaceOfTheList() {
        val activity = open(R.id.nav_vod)
        val hub = activity.supportFragmentManager.findFragmentById(R.id.content_container) as HubFragment
        // Waits for a HubContentFragment child whose own view lists the last film, which shows the
        // single collection sits in the hub in place of the lane list.
        idleUntil { hub.childFragmentManager.fragments.any { it is HubContentFragment && it.view?.let { v -> "Quiet Harbour" in texts(v) } == true } }

        val shown = texts(activity.findViewById(R.id.content_container))
        assertTrue(shown.toString(), shown.containsAll(listOf("Mountain Summer", "Deep Blue Cities", "Anchor Point", "Wild Rivers", "Quiet Harbour")))
    }

    @Test
    fun filterChosenInTheHubsDialogChangesTheCollectionsItems() {
        val activity = open(R.id.nav_vod)
        val hub = activity.supportFragmentManager.findFragmentById(R.id.content_container) as HubFragment
        val content = activity.findViewById<View>(R.id.content_container)
        idleUntil { "Quiet Harbour" in texts(content) }

        // The first child of the edit view opens the dialog as a child fragment of the hub.
        content.findViewById<EditFilterAndSortView>(R.id.edit_filter_and_sort_view).getChildAt(0).performClick()
        idleUntil { hub.childFragmentManager.fragments.any { it is FilterAndSortOptionsDialog } }
        val dialog = hub.childFragmentManager.fragments.filterIsInstance<FilterAndSortOptionsDialog>().single().requireDialog()
        // Checking the documentary row's switch fires its listener, which applies the filter to
        // the collection.
        val rows = dialog.findViewById<LinearLayout>(R.id.filters_layout)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.filter_label).text == "documentary" }
            .findViewById<Switch>(R.id.filter_switch).isChecked = true
        // The wait ends once a film outside the filter leaves the shown texts.
        idleUntil { "Quiet Harbour" !in texts(content) }

        val shown = texts(content)
        // The button's label counts the active filters, one here.
        assertTrue(shown.toString(), shown.containsAll(listOf("Filter and sort (1)", "Deep Blue Cities", "Wild Rivers")))
        assertTrue(shown.toString(), listOf("Mountain Summer", "Anchor Point", "Quiet Harbour").none { it in shown })
    }
}
