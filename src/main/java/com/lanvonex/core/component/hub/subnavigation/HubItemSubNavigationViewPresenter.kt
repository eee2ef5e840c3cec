/*
 * Keeps the latest tabs, so a view attached later still gets them. attach shows the stored list,
 * and setTabs stores a new list and shows it to any attached view.
 */
package com.lanvonex.core.component.hub.subnavigation

import com.lanvonex.core.model.HubItemSubNavigationTab
import mvp.BasePresenter

/**
 * The tabs of a hub's sub-navigation and which one is chosen; the view draws them.
 */
class HubItemSubNavigationViewPresenter : BasePresenter<HubItemSubNavigationViewPresenter.SubNavigationTabsView>() {

    /**
     * Empty until setTabs is called, so a view attached first is shown no tabs.
     */
    private var tabs: List<HubItemSubNavigationTab> = emptyList()

    override fun attach(view: SubNavigationTabsView) {
        super.attach(view)
        view.showTabs(tabs)
    }

    fun setTabs(tabs: List<HubItemSubNavigationTab>) {
        this.tabs = tabs
        // With no view attached the tabs are only stored.
        view?.showTabs(tabs)
    }

    interface SubNavigationTabsView {
        fun showTabs(tabs: List<HubItemSubNavigationTab>)
    }
}
