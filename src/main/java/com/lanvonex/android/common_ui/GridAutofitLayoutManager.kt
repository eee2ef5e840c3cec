/*
 * Recomputes the span count at layout whenever the usable width changes.
 */
package com.lanvonex.android.common_ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid with as many columns of the given width as fit the list's width (at least one); the
 * count is worked out again after a change of orientation.
 */
class GridAutofitLayoutManager(context: Context, private val columnWidthPx: Int, private var orientation: Int) :
    GridLayoutManager(context, 1) {

    /**
     * The width the span count was last computed for. -1 forces a recompute.
     */
    private var columnsFor = -1

    fun updateOrientation(orientation: Int) {
        this.orientation = orientation
        // Reset so that the next layout recomputes the span count, even if the width has not
        // changed.
        columnsFor = -1
        requestLayout()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val space = width - paddingLeft - paddingRight
        if (space > 0 && columnsFor != space && columnWidthPx > 0) {
            // Example: 1080 px of usable width and 300 px columns give 3 columns; 200 px of usable
            // width gives 1.
            spanCount = maxOf(1, space / columnWidthPx)
            columnsFor = space
        }
        super.onLayoutChildren(recycler, state)
    }
}
