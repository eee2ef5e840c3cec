package hub

import app.core.ids.LayoutIds
import mellavel.MellaVelDialogFragment

/**
 * The filter-and-sort side sheet of a hub collection, on its own layout.
 */
class FilterAndSortOptionsDialog : MellaVelDialogFragment() {
    override val layoutResId: Int
        get() = LayoutIds.filterAndSortDialog
}
