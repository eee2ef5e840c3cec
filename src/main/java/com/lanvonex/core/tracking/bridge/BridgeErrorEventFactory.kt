/*
 * Builds error tracking events that carry the current network, user and device contexts, so
 * callers supply only the message text.
 */
package com.lanvonex.core.tracking.bridge

import trackinginfo.DeviceInfoProvider
import trackinginfo.NetworkInfoProvider
import trackinginfo.StreamInfoProvider
import trackinginfo.UserInfoProvider
import trackingmodel.TrackingContext
import trackingmodel.TrackingEvent

class BridgeErrorEventFactory(
    private val networkInfoProvider: NetworkInfoProvider,
    private val streamInfoProvider: StreamInfoProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val userInfoProvider: UserInfoProvider
) {

    fun createErrorEvent(errorMessage: String): TrackingEvent.ErrorTrackingEvent {
        // Each context is read from its provider at call time, so an event reflects the state at
        // creation; the second and third slots stay null.
        val trackingContext = TrackingContext(
            networkInfoProvider.networkContext,
            null,
            null,
            userInfoProvider.userContext,
            deviceInfoProvider.deviceContext
        )
        return TrackingEvent.ErrorTrackingEvent(trackingContext, errorMessage)
    }
}
