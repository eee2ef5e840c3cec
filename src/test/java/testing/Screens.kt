/*
 * Extension helpers drive the main activity's screens in Robolectric tests the way a user would.
 * They find shown text views under the content container and click them, choose drawer entries,
 * open the channel list, pick channels and type PINs. Each action that posts work drains the main
 * looper afterwards, so the next assertion sees its effect. The helpers that need content first
 * wait through idleUntil until the view they act on is there.
 */
package testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.einsundeinstv.player.R
import com.google.android.material.navigation.NavigationView
import com.lanvonex.core.player.AbstractPlaybackSource
import com.lanvonex.mobile.views.YouthPinProtectionView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ui.fragments.MainFragment

/**
 * Walks the tree depth first and collects TextViews in layout order, Buttons among them since they
 * extend TextView. A view that is not shown, itself or through a hidden ancestor, cuts off its
 * whole subtree.
 */
private fun shown(view: View): List<TextView> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts shown in the main screen's content. */
fun Activity.texts() = shown(findViewById(R.id.content_container)).map { it.text.toString() }

/** Clicks the shown text in the main screen's content, once it shows. */
fun Activity.click(text: String) {
    // The wait comes first because first() below throws NoSuchElementException when no shown text
    // matches. With duplicate texts, the earliest one in layout order is clicked.
    idleUntil { text in texts() }
    shown(findViewById(R.id.content_container)).first { it.text.toString() == text }.performClick()
    // Runs the tasks the click posted on the main looper before returning.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The playable the main screen's player screen shows, once it has one. */
fun FragmentActivity.shownPlayable(): AbstractPlaybackSource? =
    (supportFragmentManager.findFragmentById(R.id.content_container) as? MainFragment)?.playable

/** The title the player screen's controls show, once they are there. */
fun Activity.controlsTitle(): String? =
    findViewById<ViewGroup>(R.id.player_control_view)?.let { (it.getChildAt(0) as TextView).text.toString() }

/** Chooses the drawer's entry [itemId], which must be shown, as a tap on it does. */
fun Activity.openDrawerItem(itemId: Int) {
    val menu = findViewById<NavigationView>(R.id.navigation_view).menu
    // Fails the test when the entry is hidden, rather than choosing an entry a user could not tap.
    assertTrue("drawer entry shown", menu.findItem(itemId).isVisible)
    menu.performIdentifierAction(itemId, 0)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The channel list (a signed-in start's first screen, else chosen in the drawer), once its channels have loaded. */
fun Activity.openChannelList() {
    // The drawer is used only when no channel list is on screen, so a start that already shows the
    // list is not sent through the drawer again.
    if (findViewById<ExpandableListView>(R.id.channel_list) == null) {
        openDrawerItem(R.id.nav_channels)
    }
    // A missing list or adapter counts as zero groups, so this waits until at least one group has
    // loaded.
    idleUntil { (findViewById<ExpandableListView>(R.id.channel_list)?.expandableListAdapter?.groupCount ?: 0) > 0 }
}

/** Picks the channel at [child] of the open channel list's [group] (the first unless told). */
fun Activity.pickChannel(child: Int, group: Int = 0) {
    val list = findViewById<ExpandableListView>(R.id.channel_list)
    // The group is expanded first because getFlatListPosition maps only a child of an expanded
    // group to a flat row. For example, child 0 of group 1 with group 0 collapsed lands on flat
    // row 2, after the two group headers.
    list.expandGroup(group)
    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
}

/** Types the PIN into the PIN view's four fields and submits it. */
fun YouthPinProtectionView.enter(pin: String) {
    // Collects every EditText under the view in layout order, whether shown or not.
    fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
    // Field i gets the PIN's i-th character. The PIN needs at least as many characters as there
    // are fields, else substring throws, and any extra characters are ignored.
    fields(this).forEachIndexed { i, field -> field.setText(pin.substring(i, i + 1)) }
    (0 until childCount).map { getChildAt(it) }.first { it is Button && it.text == context.getString(R.string.ok) }.performClick()
    // Drains the main looper so the submitted PIN's work has run when this returns.
    shadowOf(Looper.getMainLooper()).idle()
}
