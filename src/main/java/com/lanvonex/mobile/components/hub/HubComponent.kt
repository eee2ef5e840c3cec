/*
 * Lets the hub screen and its submenu screen receive their injected members from one component.
 */
package com.lanvonex.mobile.components.hub

import com.lanvonex.mobile.components.hub.submenu.HubSubMenuFragment

/**
 * The component of one hub screen, made from the screens' component with the hub's module.
 */
interface HubComponent {
    fun inject(hubFragment: HubFragment)

    fun inject(hubSubMenuFragment: HubSubMenuFragment)
}
