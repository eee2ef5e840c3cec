package com.lanvonex.mobile.components.hub

/**
 * The component of one hub screen, made from the screens' component with the hub's module.
 */
interface HubComponent {
    fun inject(hubFragment: HubFragment)
}
