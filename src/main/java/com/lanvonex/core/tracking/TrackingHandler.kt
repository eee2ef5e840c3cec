/*
 * Contract for one tracking service. The implementations here turn the reports they serve into
 * tracker events and make the rest no-ops.
 */
package com.lanvonex.core.tracking

import androidx.lifecycle.LifecycleOwner
import com.lanvonex.core.model.SsoProvider

/**
 * One tracking service that TrackingHelper reports to.
 */
interface TrackingHandler {
    fun reportApplicationId(applicationId: String)
    fun reportScreen(screen: LifecycleOwner, screenObj: Tracking.TrackingObject?)
    fun reportUserState(ssoProvider: SsoProvider?, isNewUser: Boolean)
    fun reportUserStateChange(ssoProvider: SsoProvider?, isNewUser: Boolean)
    /**
     * Every part of a hit is nullable, and each implementation sends only the parts it receives.
     */
    fun trackFull(
        category: Tracking.TrackingObject?,
        gaScreenVariable: String?,
        action: Tracking.TrackingObject?,
        label: Tracking.TrackingObject?,
        value: String?,
        interval: Long?,
        customDimensions: Map<Int, String>?
    )
    fun reportPurchase(sku: String)
    /**
     * Lets a buffering handler, such as TrackingCollector, send what it holds.
     */
    fun flush()
    fun reportEvent(eventId: String)
}
