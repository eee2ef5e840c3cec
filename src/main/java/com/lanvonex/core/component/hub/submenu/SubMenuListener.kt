/*
 * Receiving end of HubSubMenuPresenter. It hears entries marked and unmarked by id, the
 * sub-navigation and toggle shown or hidden, and which page to show when an entry is chosen or
 * refreshed.
 */
package com.lanvonex.core.component.hub.submenu

import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent

/**
 * The sub-menu of a hub as its presenter drives it: the sub-navigation shown or hidden, its chosen
 * entry, the grid/list toggle, and the hub page or content chosen through it.
 */
interface SubMenuListener {
    fun hideToggleSwitch()

    fun showToggleSwitch()

    fun resetToggle()

    fun showSubNavigation()

    fun onSubNavigationHidden()

    fun processHubContent(hubContent: HubContent)

    /**
     * The presenter sends false for the previous entry before true for the new one.
     */
    fun setSubNavigationSelected(subNavigationId: String, selected: Boolean)

    fun processHubPage(hubPage: HubPage)
}
