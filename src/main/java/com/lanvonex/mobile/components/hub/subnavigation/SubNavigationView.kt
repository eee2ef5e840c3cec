package com.lanvonex.mobile.components.hub.subnavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationTabListener
import com.lanvonex.core.model.HubItemSubNavigationTab

/**
 * A hub's sub-navigation: a row of its entries' titles; a click tells the tab listener, the chosen
 * entry shows selected.
 */
class SubNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), HubItemSubNavigationViewPresenter.SubNavigationTabsView {

    private var listener: SubNavigationTabListener<HubItemSubNavigationTab>? = null
    private val tabViews = mutableMapOf<String, TextView>()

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
        removeAllViews()
        tabViews.clear()
        tabs.forEach { tab ->
            val tabView = TextView(context).apply {
                text = tab.title
                setOnClickListener { listener?.onSubNavigationTabSelected(tab) }
            }
            tabViews[tab.id] = tabView
            addView(tabView)
        }
    }

    fun setSelected(subNavigationId: String, selected: Boolean) {
        tabViews[subNavigationId]?.isSelected = selected
    }
}
