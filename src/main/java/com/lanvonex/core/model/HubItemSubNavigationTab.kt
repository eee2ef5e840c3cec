package com.lanvonex.core.model

/**
 * One entry of a hub's sub-navigation: the hub page it leads to and its title.
 */
data class HubItemSubNavigationTab(val id: String, val title: String)
