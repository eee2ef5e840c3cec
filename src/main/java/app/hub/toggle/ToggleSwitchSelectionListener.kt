/*
 * One callback, whose argument is the type now chosen, GRID or LIST.
 */
package app.hub.toggle

import app.hub.submenu.SubMenuType

/**
 * Told when the grid/list toggle of a hub's sub-menu is switched.
 */
interface ToggleSwitchSelectionListener {
    fun onSubMenuTypeSelected(subMenuType: SubMenuType)
}
