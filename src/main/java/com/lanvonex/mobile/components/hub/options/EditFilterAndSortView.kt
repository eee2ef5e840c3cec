/*
 * The three controls sit in one horizontal row. Edit mode swaps the filter button for the
 * recording count and the done button. The done button only tells the listener, so the host must
 * call showEditMode and hideEditMode itself. Clicks go to whatever listener is set at the moment
 * of the click; with no listener set they do nothing.
 */
package com.lanvonex.mobile.components.hub.options

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.einsundeinstv.player.R
import mellavel.EditFilterAndSortOptions
import mellavel.OptionsViewState

/**
 * The bar over a collection: its filter-and-sort button (with the number of chosen filters) asks
 * for the options; in edit mode it shows how many recordings are chosen and a button that ends the
 * edit mode. Scrolling down hides its controls, scrolling up shows them.
 */
class EditFilterAndSortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val filterButton = TextView(context).apply { setText(R.string.filter_and_sort) }
    private val recordingCount = TextView(context).apply { visibility = View.GONE }
    private val doneButton = TextView(context).apply {
        setText(R.string.done)
        visibility = View.GONE
    }
    private var listener: EditFilterAndSortOptions.OnEditFilterAndSortListener? = null

    init {
        orientation = HORIZONTAL
        addView(filterButton)
        addView(recordingCount)
        addView(doneButton)
        filterButton.setOnClickListener { listener?.onVisible() }
        doneButton.setOnClickListener { listener?.onEditModeExited() }
    }

    fun setOnEditFilterAndSortListener(listener: EditFilterAndSortOptions.OnEditFilterAndSortListener?) {
        this.listener = listener
    }

    fun setOptionsViewState(optionsViewState: OptionsViewState) {
        // A count of 3 shows the counted label formatted with 3; zero or less shows the plain
        // label.
        val count = optionsViewState.filterCount
        filterButton.text = if (count > 0) {
            context.getString(R.string.filter_and_sort_count, count)
        } else {
            context.getString(R.string.filter_and_sort)
        }
    }

    /** Asks for the filter-and-sort options, as a click on its button does. */
    fun expandFilterAndSort() {
        listener?.onVisible()
    }

    fun setRecordingCount(count: Int) {
        // The text is set even while the count is hidden, so it is already correct when
        // showEditMode makes it visible.
        recordingCount.text = count.toString()
    }

    fun showEditMode() {
        filterButton.visibility = View.GONE
        recordingCount.visibility = View.VISIBLE
        doneButton.visibility = View.VISIBLE
    }

    fun hideEditMode() {
        filterButton.visibility = View.VISIBLE
        recordingCount.visibility = View.GONE
        doneButton.visibility = View.GONE
    }

    fun showControls() {
        // These two methods show or hide the whole bar, unlike the edit-mode methods, which switch
        // its children.
        visibility = View.VISIBLE
    }

    fun hideControls() {
        visibility = View.GONE
    }
}
