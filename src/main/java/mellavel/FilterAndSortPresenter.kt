/*
 * Drives a filter-and-sort dialog view from a HubOptions value. Attaching a view or replacing the
 * options redraws the sort list, the filter list and the clear-or-count header. Toggling a filter
 * sets the view's switch, updates the SelectedFilters held in options, and then redraws the count.
 * Every step runs through the nullable view, so while no view is attached selectFilter changes
 * nothing and updateOptions only stores the new options.
 */
package mellavel

import android.view.KeyEvent
import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.model.HubSort
import mvp.BasePresenter

class FilterAndSortPresenter : BasePresenter<FilterAndSortPresenter.FilterAndSortView>() {

    /**
     * Starts as a default HubOptions, so refreshViews can run before updateOptions is ever called.
     */
    private var options: HubOptions = HubOptions()

    private fun refreshViews() {
        view?.let {
            if (options.sorts.isEmpty()) {
                it.hideSort()
            } else {
                it.showSortOptions(options.sorts, options.selectedSort)
            }
            if (options.filters.isEmpty()) {
                it.hideFilters()
            } else {
                it.showFilters(options.filters, options.activeFilters)
                // The count is refreshed only when filters exist; with no filters, the clear
                // button and title are left as they were.
                updateFilterCount(options.activeFilters.selectedCount)
            }
        }
    }

    private fun updateFilterCount(selectedFilterCount: Int) {
        view?.let {
            // For example, two selected values spread over any params give 2, which shows the
            // clear button and the count; 0 shows the title instead.
            if (selectedFilterCount > 0) {
                it.showClearButton()
                it.showFilterCount(selectedFilterCount)
            } else {
                it.hideClearButton()
                it.showFilterTitle()
            }
        }
    }

    fun selectFilter(param: String, value: String, selected: Boolean) {
        view?.let {
            // The switch is set before the model changes, so both agree by the time the count is
            // redrawn.
            it.setFilterChecked(param, value, selected)

            if (selected) {
                options.activeFilters.addFilter(param, value)
            } else if(!selected) {
                options.activeFilters.removeFilter(param, value)
            }

            val selectedFilterCount = options.activeFilters.selectedCount
            updateFilterCount(selectedFilterCount)
        }
    }

    override fun attach(view: FilterAndSortView) {
        super.attach(view)
        // Redraws right after attaching, so a view attached after updateOptions still shows the
        // current options.
        refreshViews()
    }

    fun clearFilters() {
        view?.uncheckAllFilters()
    }

    fun updateOptions(hubOptions: HubOptions) {
        options = hubOptions
        refreshViews()
    }

    fun handleBackKey(keyEvent: KeyEvent, keyCode: Int): Boolean {
        // Consumes only the key-down of D-pad left, closing the dialog; every other event returns
        // false so the caller can handle it.
        return if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            view?.dismissDialog()
            true
        } else false
    }

    fun selectSort(sort: String) {
        // Only the view is updated; the selected sort stored in options is not changed here.
        view?.setSortSelected(sort)
    }

    interface FilterAndSortView {
        fun showFilters(filters: List<HubFilter>, activeFilters: SelectedFilters)
        fun dismissDialog()
        fun hideFilters()
        fun hideSort()
        fun uncheckAllFilters()
        fun setFilterChecked(param: String, value: String, selected: Boolean)
        fun showFilterTitle()
        fun hideClearButton()
        fun showClearButton()
        fun setSortSelected(sort: String)
        fun showSortOptions(sortings: List<HubSort>, selectedSort: String?)
        fun showFilterCount(selectedFilterCount: Int)
    }
}
