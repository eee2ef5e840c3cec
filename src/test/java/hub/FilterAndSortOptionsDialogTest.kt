/*
 * Shows the filter and sort dialog over a started MainActivity and checks that its choices, sent
 * to the collection repository, change which items a page of the local backend returns. The test
 * wires the dialog's collaborators by hand. It binds the options of an unfiltered first page only
 * after the dialog is shown and idled, because the rows need the dialog's views. The listener
 * mirrors switch changes into a SelectedFilters and keeps the last sort parameter, and both then
 * go into a second page request.
 */
package hub

import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import backend.BackendServer
import com.einsundeinstv.player.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionRepository
import com.lanvonex.mobile.MainActivity
import json.GsonProvider
import mellavel.FilterAndSortPresenter
import mellavel.HubOptionViewFactory
import mellavel.FilterAndSortDialogFragment
import mellavel.SelectedFilters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class FilterAndSortOptionsDialogTest {
    /**
     * Port 0 lets the server take any free port; baseUrl() then gives the address the Retrofit
     * client below uses, and stopServer ends the server after each test.
     */
    private val server = BackendServer.start(0)
    private val repository = TeaserCollectionRepository(
        Retrofit.Builder().baseUrl(server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(HubService::class.java)
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun chosenFiltersAndSortOfTheDialogChangeTheCollectionsItems() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chosen = SelectedFilters()
        var sort: String? = null
        // The collaborators are assigned before show(), so they are in place by the time the
        // dialog builds its view.
        val dialog = FilterAndSortOptionsDialog().apply {
            pixelConverter = PixelConverter(activity.resources)
            hubOptionViewFactory = HubOptionViewFactory(activity.resources, LayoutInflater.from(activity), pixelConverter)
            filterAndSortOptionsDialogPresenter = FilterAndSortPresenter()
            listener = object : FilterAndSortDialogFragment.FilterListener {
                override fun onFilterChanged(param: String, value: String, checked: Boolean) {
                    if (checked) chosen.addFilter(param, value) else chosen.removeFilter(param, value)
                }

                override fun onSortChanged(param: String) {
                    sort = param
                }
            }
        }
        dialog.show(activity.supportFragmentManager, null)
        // Idling runs the pending fragment transaction, so the dialog and its views exist before
        // the options are bound.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.bindHubOptions(repository.getPage("films-all", 0, SelectedFilters(), null).blockingGet().options)
        val window = dialog.requireDialog()
        val rows = window.findViewById<LinearLayout>(R.id.filters_layout)

        // Finds the switch in the row whose label equals the given text; first throws when no row
        // carries that label.
        fun switchOf(label: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.filter_label).text == label }
            .findViewById<Switch>(R.id.filter_switch)
        switchOf("documentary").isChecked = true
        // The sort buttons are found by their label, and checking one reports its parameter
        // through onSortChanged into sort.
        window.findViewById<RadioGroup>(R.id.sort_radio_group).run {
            (0 until childCount).map { getChildAt(it) as RadioButton }.first { it.text == "A to Z" }.isChecked = true
        }

        // One active filter shows in the title as Filter (1); after clearing, the title loses the
        // count.
        assertEquals("Filter (1)", window.findViewById<TextView>(R.id.filter_title).text.toString())
        // The repository that supplied the options is asked again with the chosen filter and sort,
        // so the expected ids are the local backend's data for documentary sorted A to Z.
        assertEquals(listOf("vod-302", "vod-304"), repository.getPage("films-all", 0, chosen, sort).blockingGet().teasers.map { it.id })

        window.findViewById<Button>(R.id.clear_filters_button).performClick()
        assertEquals(0, chosen.selectedCount)
        assertEquals("Filter", window.findViewById<TextView>(R.id.filter_title).text.toString())
    }
}
