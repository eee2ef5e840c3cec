/*
 * Supplies the presenters of one hub screen, each built around the hub given at construction, so
 * every hub screen needs its own module instance. The view holder factory is the only product that
 * does not depend on the hub.
 */
package com.lanvonex.mobile.components.hub

import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPresenter
import com.lanvonex.core.component.hub.HubService
import com.lanvonex.core.component.hub.submenu.HubSubMenuPresenter
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter
import com.lanvonex.core.component.recording.RecordingDataStore
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberViewPresenter
import com.lanvonex.core.provider.AdManagerBannerLoader
import javax.inject.Provider

/**
 * What one hub screen is built from: the hub it shows, and its presenter over the backend's hub
 * calls.
 */
class HubModule(private val hub: Hub) {
    fun provideHubPresenter(hubService: HubService): HubPresenter = HubPresenter(hub, hubService)

    /**
     * It gets the same hub as provideHubPresenter, so the main presenter and the submenu presenter
     * work on one hub.
     */
    fun provideHubSubMenuPresenter(hubService: HubService, subNavigationViewPresenter: HubItemSubNavigationViewPresenter): HubSubMenuPresenter =
        HubSubMenuPresenter(hub, hubService, subNavigationViewPresenter)

    /** The recording count shows on the recordings hub only. */
    fun provideRecordingNumberViewPresenter(recordingDataStore: RecordingDataStore): RecordingNumberViewPresenter =
        RecordingNumberViewPresenter(recordingDataStore, hub.isRecordings())

    /**
     * Each call makes a new factory, and the loader provider is passed on without being resolved.
     */
    fun provideHubItemViewHolderFactory(adLoaderProvider: Provider<AdManagerBannerLoader>): HubItemViewHolderFactory =
        HubItemViewHolderFactory(adLoaderProvider)
}
