/*
 * Only groups the listener interface that a filter-and-sort bar reports to; it holds no state.
 */
package mellavel

/**
 * The filter-and-sort bar of a collection.
 */
object EditFilterAndSortOptions {
    /**
     * Told when the bar asks for the filter-and-sort options to be shown (onVisible) and when its
     * edit mode is left.
     */
    interface OnEditFilterAndSortListener {
        fun onVisible()

        fun onEditModeExited()
    }
}
