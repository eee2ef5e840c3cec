/*
 * State outlives detach. The hub page is fetched once and cached in loaded, and the chosen entry
 * and its page are kept, so resume or a later attach redraws without a request. Every path needs
 * the listener from attach; without one, show and selectSubNavigationTab do nothing. Choosing an
 * entry tells the listener at once, then fetches that entry's page only to decide the toggle.
 */
package com.lanvonex.core.component.hub.submenu

import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter
import com.lanvonex.core.model.HubItemSubNavigationTab
import com.lanvonex.core.service.response.HubPageResponse
import io.reactivex.disposables.CompositeDisposable
import rxschedulers.RxSchedulers

/**
 * The sub-menu of a hub: the hub page's sub-navigation entries (pages of the hub) and the grid/list
 * toggle. A page without entries hides the sub-menu; the toggle shows only while the shown page (the
 * chosen entry's, else the hub's) is one collection. Choosing an entry marks it and changes the hub
 * to its page.
 */
class HubSubMenuPresenter(
    private val hub: Hub,
    private val hubService: HubService,
    private val subNavigationViewPresenter: HubItemSubNavigationViewPresenter
) {
    /**
     * Cleared on detach, which drops both the hub-page fetch and any entry fetches.
     */
    private val disposables = CompositeDisposable()
    private var listener: SubMenuListener? = null
    /**
     * Kept across detach and re-attach; null only until the first show or choice.
     */
    private var selectedTab: HubItemSubNavigationTab? = null
    /**
     * Null until the hub's page arrives; after a failed fetch it stays null and the next attach
     * fetches again.
     */
    private var loaded: HubPageResponse? = null
    /**
     * Once it arrives, the chosen entry's page decides the toggle in place of loaded.
     */
    private var selectedPage: HubPageResponse? = null

    fun attach(listener: SubMenuListener) {
        this.listener = listener
        val page = loaded
        if (page != null) {
            show(page)
            return
        }
        disposables.add(
            hubService.getHubPage(hub.pageId())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ loaded = it; show(it) }, { this.listener?.onSubNavigationHidden() })
        )
    }

    fun detach() {
        disposables.clear()
        listener = null
    }

    private fun show(page: HubPageResponse) {
        val listener = listener ?: return
        val tabs = page.subNavigation.orEmpty().map { HubItemSubNavigationTab(it.id, it.title) }
        // With no entries the sub-navigation is hidden and the toggle left untouched.
        if (tabs.isEmpty()) {
            listener.onSubNavigationHidden()
            return
        }
        subNavigationViewPresenter.setTabs(tabs)
        showToggleSwitchFor(selectedPage ?: page)
        listener.showSubNavigation()
        // The first entry is chosen only when none was; a kept choice is not checked against the
        // new entries.
        val tab = selectedTab ?: tabs.first()
        selectedTab = tab
        listener.setSubNavigationSelected(tab.id, true)
    }

    fun selectSubNavigationTab(tab: HubItemSubNavigationTab) {
        val listener = listener ?: return
        // The previous entry is unmarked before the new one is marked, so only one stays marked,
        // even when the same entry is chosen again.
        selectedTab?.also { listener.setSubNavigationSelected(it.id, false) }
        selectedTab = tab
        listener.setSubNavigationSelected(tab.id, true)
        // The toggle is reset, and the page passed on, before the entry's page is fetched.
        listener.resetToggle()
        listener.processHubPage(HubPage(tab.id, tab.title))
        // Earlier entry requests are not disposed; the check below drops their answers. A failure
        // is ignored, leaving the toggle as it was after resetToggle.
        disposables.add(
            hubService.getHubPage(tab.id)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    // An earlier entry's answer that comes late does not set the toggle of the marked one.
                    if (selectedTab == tab) {
                        selectedPage = it
                        showToggleSwitchFor(it)
                    }
                }, {})
        )
    }

    private fun showToggleSwitchFor(page: HubPageResponse) {
        // The toggle shows only for exactly one lane; 0 lanes, or 2 or more, hide it.
        if (page.lanes.size == 1) listener?.showToggleSwitch() else listener?.hideToggleSwitch()
    }

    /** The sub-menu shows again as it was when the hub comes back. */
    fun resume() {
        // Does nothing before the hub's page has arrived.
        loaded?.also { show(it) }
    }

    /** The chosen entry's page is shown anew. */
    fun refresh() {
        // Fetches nothing; it only asks the listener to process the chosen page again, and does
        // nothing when no entry is chosen.
        selectedTab?.also { listener?.processHubPage(HubPage(it.id, it.title)) }
    }
}
