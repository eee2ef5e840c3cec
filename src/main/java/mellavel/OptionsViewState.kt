/*
 * Wraps a collection's options and reads the filter count from the selected filters on each
 * access.
 */
package mellavel

/**
 * What the filter-and-sort bar of a collection shows: the collection's options and how many
 * filters are chosen.
 */
data class OptionsViewState(val hubOptions: HubOptions) {
    val filterCount: Int
        get() = hubOptions.activeFilters.selectedCount
}
