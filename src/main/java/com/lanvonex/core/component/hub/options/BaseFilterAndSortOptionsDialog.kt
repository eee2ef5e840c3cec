/*
 * Shows a filter and sort panel as an overlay docked to the right edge, with sort choices as radio
 * buttons and filters as switches. Concrete subclasses supply only the content layout. An injected
 * presenter drives the panel through the FilterAndSortOptionsView callbacks. User input is sent to
 * the presenter, and its onFilterChanged and onSortChanged calls are passed on to the registered
 * FilterAndSortListener. The dialog and view holder are built in N7, the presenter is attached in
 * V7, and it is released in onDestroy.
 */
package com.lanvonex.core.component.hub.options

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.einsundeinstv.player.R
import com.lanvonex.android.coremodule.util.CoreUtil
import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.model.HubSort
import e.c_2
import huboptions.FilterAndSortOptionsDialogPresenter
import huboptions.HubActiveFilters
import huboptions.HubOptionViewFactory
import huboptions.HubOptions
import javax.inject.Inject

abstract class BaseFilterAndSortOptionsDialog : c_2(),
    FilterAndSortOptionsDialogPresenter.FilterAndSortOptionsView {

    /**
     * Stays null until N7 builds the dialog. The view callbacks check it, so presenter calls that
     * arrive earlier change nothing.
     */
    private var viewHolder: DialogViewHolder? = null
    /**
     * Gets only the changes that the presenter reports back. When it is null, those changes are
     * dropped.
     */
    private var listener: FilterAndSortListener? = null

    @Inject
    lateinit var filterAndSortOptionsDialogPresenter: FilterAndSortOptionsDialogPresenter

    @Inject
    lateinit var coreUtil: CoreUtil
    @Inject
    lateinit var hubOptionViewFactory: HubOptionViewFactory

    /**
     * Base id handed to the view factory for sort buttons. It is never reset, so it carries over
     * between showSortOptions calls.
     */
    private var buttonIdBase = 0

    @SuppressLint("RtlHardcoded")
    override fun N7(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.OverlayDialog)
        dialog.setContentView(getContentLayoutId())

        dialog.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.filter_and_sort_dialog_width),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setGravity(Gravity.RIGHT)
        dialog.window?.attributes?.windowAnimations = R.style.FilterAndSortDialogAnimation
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The presenter's boolean decides whether the key is consumed. Returning false lets the
        // dialog apply its default handling.
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            handleKeyEvent(dialogInterface, keyCode, event)
        }

        // The views are bound only after setContentView, because binding earlier would find none
        // of them.
        viewHolder = DialogViewHolder(dialog)

        return dialog
    }

    fun setListener(listener: FilterAndSortListener?) {
        this.listener = listener
    }

    /**
     * The presenter is attached after the superclass call, so any view callbacks it makes can
     * reach the bound views.
     */
    override fun V7(dialog: Dialog, style: Int) {
        super.V7(dialog, style)
        filterAndSortOptionsDialogPresenter.attachView(this)
    }

    abstract fun getContentLayoutId(): Int

    /**
     * The options are handed straight to the presenter, and the dialog keeps no copy of them.
     */
    fun applyHubOptions(hubOptions: HubOptions) {
        filterAndSortOptionsDialogPresenter.applyHubOptions(hubOptions)
    }

    private fun handleKeyEvent(
        dialogInterface: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean = filterAndSortOptionsDialogPresenter.onKeyEvent(event, keyCode)

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the superclass teardown so it no longer holds this view.
        filterAndSortOptionsDialogPresenter.release()
    }

    override fun dismissDialog() {
        L7()?.dismiss()
    }

    override fun setFilterTitle() {
        viewHolder?.filterTitle?.setText(R.string.filter_by)
    }

    @SuppressLint("SetTextI18n")
    override fun showFilterCount(count: Int) {
        // For example, a count of 2 shows the filter_by text followed by " (2)".
        viewHolder?.filterTitle?.text = "${getString(R.string.filter_by)} ($count)"
    }

    override fun showSortOptions(sortings: List<HubSort>, selectedSort: String?) {
        val viewHolder = viewHolder ?: return

        // The listener is removed before rebuilding. Otherwise, adding a pre-checked button would
        // report a sort change that the user never made.
        viewHolder.sortRadioGroup.setOnCheckedChangeListener(null)
        viewHolder.sortRadioGroup.removeAllViews()
        sortings.forEachIndexed { index, sort ->
            buttonIdBase += index
            val button =
                hubOptionViewFactory.createSortButton(sort, selectedSort, buttonIdBase)
            viewHolder.sortRadioGroup.addView(
                button,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // The listener is reattached only after every button exists, so only real user choices
        // reach the presenter.
        viewHolder.sortRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            handleSortChecked(
                group,
                checkedId
            )
        }
    }

    override fun showFilters(
        filters: List<HubFilter>,
        activeFilters: HubActiveFilters
    ) {
        val viewHolder = viewHolder ?: return

        viewHolder.clearFiltersButton.setOnClickListener { handleClearFiltersClick(it) }

        viewHolder.filtersLayout.removeAllViews()
        filters.forEach { filter ->
            val child = hubOptionViewFactory.createFilterView(
                filter,
                activeFilters.getValues(filter.param)?.contains(filter.value) == true
            )
            val filterSwitch = child.findViewById<Switch>(R.id.switchButton)
            // Each switch captures its own filter, so a toggle reports that filter's param and
            // value.
            filterSwitch.setOnCheckedChangeListener { button, checked ->
                handleFilterToggle(
                    filter,
                    button,
                    checked
                )
            }
            viewHolder.filtersLayout.addView(child)
        }
    }

    override fun showClearButton() {
        viewHolder?.clearFiltersButton?.visibility = View.VISIBLE
    }

    override fun hideClearButton() {
        viewHolder?.clearFiltersButton?.visibility = View.GONE
    }

    override fun hideSortOptions() {
        viewHolder?.sortTitle?.visibility = View.GONE
        viewHolder?.sortRadioGroup?.visibility = View.GONE
    }

    override fun hideFilters() {
        viewHolder?.filterHeader?.visibility = View.GONE
        viewHolder?.filtersLayout?.visibility = View.GONE
    }

    override fun uncheckAllFilters() {
        val viewHolder = viewHolder ?: return
        // Only ConstraintLayout children are reset, and a null from getChildAt fails that check.
        // Clearing a checked switch also fires its change listener, which reports the deselection
        // to the presenter.
        for (i in 0..viewHolder.filtersLayout.childCount) {
            val child = viewHolder.filtersLayout.getChildAt(i)
            if (child is ConstraintLayout) {
                val switch = child.findViewById<Switch>(R.id.switchButton)
                switch?.isChecked = false
            }
        }
    }

    /**
     * These calls arrive from the presenter and are forwarded to the host listener.
     */
    override fun onFilterChanged(param: String, value: String, selected: Boolean) {
        listener?.onFilterSelected(param, value, selected)
    }

    override fun onSortChanged(sort: String) {
        listener?.onSortSelected(sort)
    }

    private fun handleClearFiltersClick(view: View) {
        filterAndSortOptionsDialogPresenter.clearFilters()
    }

    private fun handleFilterToggle(
        hubFilter: HubFilter,
        button: CompoundButton,
        checked: Boolean
    ) {
        filterAndSortOptionsDialogPresenter.onFilterSelected(
            hubFilter.param,
            hubFilter.value,
            checked
        )
    }

    private fun handleSortChecked(
        group: RadioGroup,
        checkedId: Int
    ) {
        filterAndSortOptionsDialogPresenter.onSortSelected(
            group.findViewById<RadioButton>(checkedId)?.tag as String
        )
    }

    /**
     * Binds the sort and filter section views from the dialog's content through ButterKnife. It
     * has to be created after setContentView.
     */
    class DialogViewHolder(dialog: Dialog) {

        @BindView(R.id.sortTitle)
        lateinit var sortTitle: TextView

        @BindView(R.id.sortRadioGroup)
        lateinit var sortRadioGroup: RadioGroup

        @BindView(R.id.filterHeader)
        lateinit var filterHeader: View

        @BindView(R.id.filterTitle)
        lateinit var filterTitle: TextView

        @BindView(R.id.clearFiltersButton)
        lateinit var clearFiltersButton: Button

        @BindView(R.id.filtersLayout)
        lateinit var filtersLayout: LinearLayout

        init {
            ButterKnife.bind(this, dialog)
        }
    }

    /**
     * Implemented by the host to receive filter and sort changes after the presenter has handled
     * them.
     */
    interface FilterAndSortListener {
        fun onFilterSelected(param: String, value: String, selected: Boolean)

        fun onSortSelected(value: String)
    }
}
