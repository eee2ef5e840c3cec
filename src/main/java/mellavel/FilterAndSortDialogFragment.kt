/*
 * Shows hub filters as switches and sort orders as radio buttons in a side sheet fixed to the
 * right edge, driven by FilterAndSortPresenter. onCreateDialog builds the window and looks up the
 * views, and setupDialog then attaches the presenter, which draws through the show and hide
 * methods. bindHubOptions hands new options to the presenter. Changes the user makes go to the
 * presenter, and the ones it reports back through setFilterChecked and setSortSelected reach the
 * FilterListener. onDestroy detaches the presenter.
 */
package mellavel

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import app.context.ResourceIdsStyles
import app.core.ids.ResourceIdsAppStrings
import app.context.ResourceIdsDimens
import app.core.ids.ViewIds
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.model.HubSort

/**
 * Subclasses supply the layout, and the three lateinit fields must be set before the dialog is
 * created.
 */
abstract class FilterAndSortDialogFragment : AppCompatDialogFragment(), FilterAndSortPresenter.FilterAndSortView {

    abstract val layoutResId: Int

    lateinit var pixelConverter: PixelConverter

    lateinit var hubOptionViewFactory: HubOptionViewFactory

    lateinit var filterAndSortOptionsDialogPresenter: FilterAndSortPresenter

    /**
     * Null until onCreateDialog runs, so view callbacks that arrive earlier do nothing.
     */
    private var views: DialogViews? = null

    /**
     * Kept across calls to showSortOptions, so ids keep growing each time the sorts are redrawn.
     */
    private var radioIdBase = 0

    /**
     * Receives filter and sort changes only as the presenter reports them; with no listener set
     * they are dropped.
     */
    var listener: FilterListener? = null

    @SuppressLint("RtlHardcoded")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), ResourceIdsStyles.filterDialogTheme).apply {
        setContentView(layoutResId)
        // The width comes from a dimension resource and the height fills the window.
        window?.setLayout(resources.getDimensionPixelSize(ResourceIdsDimens.filterDialogWidth), ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.RIGHT)
        window?.attributes?.windowAnimations = ResourceIdsStyles.filterDialogAnimation
        // Both a back press and a touch outside close the sheet.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Key handling goes to the presenter, which consumes only DPAD_LEFT key-down to close the
        // dialog.
        setOnKeyListener { _, i, keyEvent -> filterAndSortOptionsDialogPresenter.handleBackKey(keyEvent, i) }

        // Views must be looked up after setContentView, otherwise findViewById finds nothing.
        views = DialogViews(this)
    }

    /**
     * Only passes the options on to the presenter; nothing is drawn here directly.
     */
    fun bindHubOptions(hubOptions: HubOptions) {
        filterAndSortOptionsDialogPresenter.updateOptions(hubOptions)
    }

    override fun onDestroy() {
        super.onDestroy()
        filterAndSortOptionsDialogPresenter.detach()
    }

    override fun showFilters(filters: List<HubFilter>, activeFilters: SelectedFilters) {
        // Filter rows are rebuilt from scratch on each call, dropping old rows and their
        // listeners.
        val views = views ?: return
        // Setting the click listener on each call replaces the earlier one rather than adding
        // another.
        views.clearFiltersButton.setOnClickListener { filterAndSortOptionsDialogPresenter.clearFilters() }
        views.filtersLayout.removeAllViews()

        filters.forEach { filter ->
            val active = activeFilters.getValues(filter.param)?.contains(filter.value) ?: false
            val filterView = hubOptionViewFactory.createFilterView(filter, active).apply {
                // The listener is attached after the initial check state is set, so building the
                // row does not fire selectFilter.
                findViewById<Switch>(ViewIds.filterSwitch).setOnCheckedChangeListener { _, check ->
                    filterAndSortOptionsDialogPresenter.selectFilter(filter.param, filter.value, check)
                }
            }
            views.filtersLayout.addView(filterView)
        }
    }

    override fun showSortOptions(sortings: List<HubSort>, selectedSort: String?) {
        val views = views ?: return
        views.sortRadioGroup.setOnCheckedChangeListener(null)
        views.sortRadioGroup.removeAllViews()

        // Example: with three sorts and a base of 0 the ids are 0, 1, 3; a second pass continues
        // from 3.
        sortings.forEachIndexed { index, sort ->
            // Button ids are a running sum of the indices, so they differ within the group
            radioIdBase += index
            val radioButton = hubOptionViewFactory.createSortButton(sort, selectedSort, radioIdBase)
            views.sortRadioGroup.addView(radioButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // Set after the buttons are added, so checking the initially selected button fires no
        // selectSort.
        views.sortRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            val param = group.findViewById<RadioButton>(checkedId)?.tag as String

            filterAndSortOptionsDialogPresenter.selectSort(param)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showFilterCount(count: Int) {
        val views = views ?: return
        // Example: with two active filters, the title reads the filter title text followed by "
        // (2)".
        val filterTitle = "${getString(ResourceIdsAppStrings.filterTitle)} ($count)"
        views.filterTitle.text = filterTitle
    }

    /**
     * The presenter is attached here, after onCreateDialog has filled views, so refreshViews can
     * draw.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        filterAndSortOptionsDialogPresenter.attach(this)
    }

    override fun showClearButton() {
        // This only changes visibility; the click handler is set in showFilters.
        views?.clearFiltersButton?.visibility = View.VISIBLE
    }

    override fun hideClearButton() {
        views?.clearFiltersButton?.visibility = View.GONE
    }

    override fun setFilterChecked(param: String, value: String, checked: Boolean) {
        // Nothing changes on screen here; the change is only passed on to the listener, if one is
        // set.
        listener?.onFilterChanged(param, value, checked)
    }

    override fun setSortSelected(sort: String) {
        listener?.onSortChanged(sort)
    }

    override fun showFilterTitle() {
        // Shows the bare title, without the count that showFilterCount adds.
        views?.filterTitle?.setText(ResourceIdsAppStrings.filterTitle)
    }

    /**
     * Each switch set to off fires its listener, which in turn removes that filter through
     * selectFilter.
     */
    override fun uncheckAllFilters() {
        val views = views ?: return
        views.filtersLayout.let { linearLayout ->
            for (i in 0..linearLayout.childCount) {
                val child = linearLayout.getChildAt(i) as? ConstraintLayout ?: continue
                // A switch that is already off fires no change, so only filters that are on get
                // removed.
                child.findViewById<Switch>(ViewIds.filterSwitch)?.isChecked = false
            }
        }
    }

    override fun hideFilters() {
        views?.let {
            // The header and the list are hidden together, so no empty filter section is left.
            it.filterHeader.visibility = View.GONE
            it.filtersLayout.visibility = View.GONE
        }
    }

    override fun hideSort() {
        views?.let {
            it.sortTitleView.visibility = View.GONE
            it.sortRadioGroup.visibility = View.GONE
        }
    }

    override fun dismissDialog() {
        // dialog is null if the sheet was never created, and then nothing happens.
        dialog?.dismiss()
    }

    interface FilterListener {
        fun onFilterChanged(param: String, value: String, checked: Boolean)
        fun onSortChanged(param: String)
    }

    /**
     * Every id must exist in the layout, because a null from findViewById fails when it is
     * assigned to these non-null properties.
     */
    class DialogViews(dialog: Dialog) {
        val sortTitleView: TextView = dialog.findViewById(ViewIds.sortTitle)
        val sortRadioGroup: RadioGroup = dialog.findViewById(ViewIds.sortRadioGroup)
        val filterHeader: View = dialog.findViewById(ViewIds.filterHeader)
        val filterTitle: TextView = dialog.findViewById(ViewIds.filterTitle)
        val clearFiltersButton: Button = dialog.findViewById(ViewIds.clearFiltersButton)
        val filtersLayout: LinearLayout = dialog.findViewById(ViewIds.filtersLayout)
    }
}
