/*
 * Generic over the tab type, so any tab model can be reported.
 */
package com.lanvonex.core.component.hub.subnavigation

/**
 * Told which tab of a sub-navigation was chosen.
 */
interface SubNavigationTabListener<T> {
    fun onSubNavigationTabSelected(subNavigationTab: T)
}
