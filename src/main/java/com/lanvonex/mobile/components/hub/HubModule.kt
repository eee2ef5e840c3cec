package com.lanvonex.mobile.components.hub

import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPresenter
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.submenu.HubSubMenuPresenter
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter

/**
 * What one hub screen is built from: the hub it shows, and its presenter over the backend's hub
 * calls.
 */
class HubModule(private val hub: Hub) {
    fun provideHubPresenter(hubService: HubService): HubPresenter = HubPresenter(hub, hubService)

    fun provideHubSubMenuPresenter(hubService: HubService, subNavigationViewPresenter: HubItemSubNavigationViewPresenter): HubSubMenuPresenter =
        HubSubMenuPresenter(hub, hubService, subNavigationViewPresenter)

    fun provideHubItemViewHolderFactory(): HubItemViewHolderFactory = HubItemViewHolderFactory()
}
