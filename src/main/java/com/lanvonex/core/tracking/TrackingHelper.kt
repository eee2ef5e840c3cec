/*
 * Passes each tracking call to every TrackingHandler in the injected set, in the set's iteration
 * order. trackScreen, track, trackScreenWithDimensions and trackZapiError all end in trackEvent,
 * and only trackEvent checks the paused flag. While paused, event hits are logged and dropped, but
 * screen reports, user state, purchases, events and flush still reach the handlers.
 */
package com.lanvonex.core.tracking

import androidx.lifecycle.LifecycleOwner
import com.lanvonex.core.model.SsoProvider
import com.lanvonex.network_util.response.ZapiErrorResponse
import app.common.Logger

class TrackingHelper(private val trackingReporters: Set<TrackingHandler>) {

    /**
     * Only setPaused changes this; hits dropped while it is true are not queued, so unpausing does
     * not send them later.
     */
    private var paused: Boolean = false

    fun reportApplicationId(applicationId: String) {
        trackingReporters.forEach { it.reportApplicationId(applicationId) }
    }

    fun reportScreen(screen: LifecycleOwner, screenObj: Tracking.TrackingObject?) {
        trackingReporters.forEach { it.reportScreen(screen, screenObj) }
    }

    fun reportUserState(ssoProvider: SsoProvider?, isNewUser: Boolean) {
        trackingReporters.forEach { it.reportUserState(ssoProvider, isNewUser) }
    }

    /**
     * Sends the screen object as the category with only the screen variable; action, label, value,
     * interval and dimensions stay null.
     */
    fun trackScreen(gaScreenName: Tracking.TrackingObject, gaScreenVariable: String?) {
        trackEvent(gaScreenName, gaScreenVariable, null, null, null, null, null)
    }

    fun track(category: Tracking.TrackingObject?, gaScreenVariable: String?, action: Tracking.TrackingObject?, label: Tracking.TrackingObject?, value: String?) {
        trackEvent(category, gaScreenVariable, action, label, value, null, null)
    }

    @JvmOverloads
    fun trackEvent(category: Tracking.TrackingObject?, gaScreenVariable: String?, action: Tracking.TrackingObject?, label: Tracking.TrackingObject?, value: String?, interval: Long? = null, customDimensions: Map<Int, String>? = null) {

        if (paused) {
            Logger.d(trackingLogTag, "Will not process this hits! Tracking is paused for the moment")
            return
        }
        // Every handler gets the same arguments, nulls included; nothing here checks which ones
        // are set.
        trackingReporters.forEach { it.trackFull(category, gaScreenVariable, action, label, value, interval, customDimensions) }
    }

    fun trackScreenWithDimensions(gaScreenName: Tracking.TrackingObject, gaScreenVariable: String, customDimensions: Map<Int, String>) {
        trackEvent(gaScreenName, gaScreenVariable, null, null, null, null, customDimensions)
    }

    fun reportPurchase(sku: String) {
        trackingReporters.forEach { it.reportPurchase(sku) }
    }

    fun flush() {
        trackingReporters.forEach { it.flush() }
    }

    fun reportUserStateChange(ssoProvider: SsoProvider?, isNewUser: Boolean) {
        trackingReporters.forEach { it.reportUserStateChange(ssoProvider, isNewUser) }
    }

    fun trackZapiError(handleAction: String, errorResponse: ZapiErrorResponse) {
        // Wraps handleAction in a new TrackingObject used as the label, with the error code as
        // text for the value; it goes through track and is dropped while paused.
        track(null, null, Tracking.Action.ZAPI_ERROR, Tracking.TrackingObject(handleAction), errorResponse.errorCode().toString())
    }

    fun reportEvent(eventId: String) {
        trackingReporters.forEach { it.reportEvent(eventId) }
    }

    fun setPaused(paused: Boolean) {
        Logger.d(trackingLogTag, "Tracking is " + (if (paused) "" else "not") + " paused")
        this.paused = paused
    }
}
