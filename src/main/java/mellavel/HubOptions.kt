package mellavel

import com.lanvonex.core.model.HubSort
import com.lanvonex.core.model.HubFilter

/**
 * The sort orders and filters a hub collection offers, with the chosen sort and the active filters.
 */
data class HubOptions(
    val sorts: List<HubSort> = emptyList(),
    val selectedSort: String? = null,
    val filters: List<HubFilter> = emptyList(),
    val activeFilters: SelectedFilters = SelectedFilters()
)
