/*
 * Supplies the filter-and-sort layout id to the base side sheet, which does all drawing and
 * handling.
 */
package hub

import app.core.ids.LayoutIds
import mellavel.FilterAndSortDialogFragment

/**
 * The filter-and-sort side sheet of a hub collection, on its own layout.
 */
class FilterAndSortOptionsDialog : FilterAndSortDialogFragment() {
    override val layoutResId: Int
        get() = LayoutIds.filterAndSortDialog
}
