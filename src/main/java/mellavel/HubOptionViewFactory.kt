/*
 * Inflates the single rows of the filter-and-sort dialog: a labelled switch for a filter and a
 * radio button for a sort. Views are inflated without a parent, so the caller must add them to a
 * container.
 */
package mellavel

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.model.HubSort

class HubOptionViewFactory(private val resources: Resources, private val layoutInflater: LayoutInflater, private val pixelConverter: PixelConverter) {

    @SuppressLint("InflateParams")
    fun createFilterView(hubFilter: HubFilter, isActive: Boolean): View {
        val view: View = layoutInflater.inflate(LayoutIds.mellaVelItem, null)
        val text = view.findViewById<TextView>(ViewIds.filterLabel)
        text.text = hubFilter.label
        val switch = view.findViewById<Switch>(ViewIds.filterSwitch)
        // Sets the switch's initial state from the caller's active flag.
        switch.isChecked = isActive
        return view
    }

    @SuppressLint("InflateParams")
    fun createSortButton(hubSort: HubSort, selectedSort: String?, id: Int): RadioButton {
        val view = layoutInflater.inflate(LayoutIds.hubSortItem, null) as RadioButton
        view.text = hubSort.label
        // The sort param is stored as the tag, so it can be read back from the chosen button.
        view.tag = hubSort.param
        view.id = id
        // Checked only on an exact param match; a null selection leaves every button unchecked.
        view.isChecked = selectedSort != null && selectedSort == hubSort.param
        return view
    }
}
