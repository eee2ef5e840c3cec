/*
 * showTabs rebuilds the row from scratch and indexes each tab view by the tab's id. setSelected
 * styles one entry found by that id, so it works only after the tabs it names have been shown.
 */
package com.lanvonex.mobile.components.hub.subnavigation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationTabListener
import com.lanvonex.core.model.HubItemSubNavigationTab
import res.DimenIds

/**
 * A hub's sub-navigation: a row of its entries' titles, spaced apart as a collection's grid is; a
 * click tells the tab listener, the chosen entry shows selected, in bold.
 */
class SubNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), HubItemSubNavigationViewPresenter.SubNavigationTabsView {

    private var listener: SubNavigationTabListener<HubItemSubNavigationTab>? = null
    private val tabViews = mutableMapOf<String, TextView>()
    /**
     * Read once at construction and used as the padding on all four sides of every tab.
     */
    private val spacing = resources.getDimensionPixelSize(DimenIds.gridItemSpacing)

    init {
        orientation = HORIZONTAL
    }

    fun setSubNavigationPresenter(presenter: HubItemSubNavigationViewPresenter) {
        presenter.attach(this)
    }

    fun setSubNavigationTabSelectionListener(listener: SubNavigationTabListener<HubItemSubNavigationTab>?) {
        this.listener = listener
    }

    override fun showTabs(tabs: List<HubItemSubNavigationTab>) {
        // The old views and their index are both dropped, so ids from an earlier tab list no
        // longer match.
        removeAllViews()
        tabViews.clear()
        tabs.forEach { tab ->
            val tabView = TextView(context).apply {
                text = tab.title
                setPadding(spacing, spacing, spacing, spacing)
                // The listener is read when the click happens, so a listener set after showTabs
                // still receives it.
                setOnClickListener { listener?.onSubNavigationTabSelected(tab) }
            }
            // A repeated id overwrites the earlier entry, so only the later view can be reached by
            // setSelected.
            tabViews[tab.id] = tabView
            addView(tabView)
        }
    }

    /**
     * Only the named tab changes, so the caller must deselect the previous one; an unknown id does
     * nothing.
     */
    fun setSelected(subNavigationId: String, selected: Boolean) {
        tabViews[subNavigationId]?.apply {
            isSelected = selected
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
