/*
 * Runs under Robolectric and shows VodContentOrderOptionsDialog inside a real MainActivity. It
 * checks the sheet's season title, episode line and one text row per option. It then clicks both
 * rows and checks that only the enabled option reaches the Listener and that the dialog is no
 * longer added afterwards.
 */
package vod.orderoptions

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VodContentOrderOptionsDialogTest {

    @Test
    fun orderSheetListsSeasonAndEpisodeOptionsAndOnlyAnEnabledOneIsChosen() {
        // Comes before the activity is built, since Fresco's views can't be inflated until Fresco
        // is initialized.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This is the reverse of the presenter test: the season row is disabled and the episode
        // row is enabled, so a click on the first row must not be reported.
        val season = ContentOrderOptionViewState("9,99 €", isDisabled = true, isOrderable = true)
        val episode = ContentOrderOptionViewState("1,99 €", isDisabled = false, isOrderable = true)
        val chosen = mutableListOf<ContentOrderOptionViewState>()
        val dialog = VodContentOrderOptionsDialog.newInstance(
            ContentOrderViewState("Season 2", 2, "E3", "The Ferry", listOf(season, episode))
        ).apply {
            listener = object : VodContentOrderOptionsDialog.Listener {
                override fun onOptionSelected(contentOrderOptionViewState: ContentOrderOptionViewState) {
                    chosen += contentOrderOptionViewState
                }
            }
        }
        // show commits the fragment asynchronously, so the main looper is idled before
        // requireView; without that the view wouldn't exist yet.
        dialog.show(activity.supportFragmentManager, VodContentOrderOptionsDialog.getTag())
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = dialog.requireView()
        assertEquals("Season 2", sheet.findViewById<TextView>(R.id.season_title).text.toString())
        // The episode number and title are joined by two spaces, a dash and two spaces.
        assertEquals("E3  -  The Ferry", sheet.findViewById<TextView>(R.id.episode_info).text.toString())
        val options = sheet.findViewById<LinearLayout>(R.id.options_container)
        val texts = (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.option_text).text.toString() }
        // Rows follow the options' order, and the season row carries the season number 2 from the
        // view state beside its price.
        assertEquals(listOf("Buy season 2 (9,99 €)", "Buy episode (1,99 €)"), texts)

        // The disabled row is clicked first, then the enabled one, and the looper is idled again
        // so that any dismissal has been carried out before isAdded is read.
        options.getChildAt(0).performClick()
        options.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the episode option was passed to onOptionSelected; the click on the disabled season
        // row reported nothing.
        assertEquals(listOf(episode), chosen)
        assertFalse(dialog.isAdded)
    }
}
