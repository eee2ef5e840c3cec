/*
 * Both click callbacks pass a tracking label with their target, a collection or a page;
 * onHubTitleChanged gets the title as plain text.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.tracking.Tracking

/**
 * The host of a hub: opens a collection or page that the hub leads to and shows the hub's title.
 */
interface HubContentListener {
    fun onHubContentClicked(hubContent: HubContent, trackingReferenceLabel: Tracking.TrackingObject)

    fun onHubPageClicked(hubPage: HubPage, trackingReferenceLabel: Tracking.TrackingObject)

    fun onHubTitleChanged(title: String)
}
