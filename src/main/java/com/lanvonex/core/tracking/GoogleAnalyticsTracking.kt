/*
 * Builds screen, hit and purchase events as string maps for the app's tracker. Its only state is
 * the last screen's name, which reportScreen writes and trackFull reads, so call order matters. A
 * hit sent before any screen has been reported and with no category gets no category at all.
 */
package com.lanvonex.core.tracking

import androidx.lifecycle.LifecycleOwner
import com.lanvonex.core.model.SsoProvider
import recorder.AnalyticsTracker
import tracking.AnalyticsEvent

/**
 * Google Analytics: screens and hits (category, action, label, value, custom dimensions) and
 * purchases. The Analytics SDK is not part of this app, so hits go through the app's own tracker
 * as "GOOGLE_ANALYTICS" events; a hit without a category takes the last screen's name.
 */
class GoogleAnalyticsTracking(private val tracker: AnalyticsTracker) : TrackingHandler {

    /**
     * Name of the last reported screen that had a tracking object. It is null until then.
     */
    private var screenName: String? = null

    private fun send(properties: Map<String, String>) =
        tracker.track(AnalyticsEvent("GOOGLE_ANALYTICS", listOf(AnalyticsTracker::class), properties))

    override fun reportApplicationId(applicationId: String) = Unit

    override fun reportScreen(screen: LifecycleOwner, screenObj: Tracking.TrackingObject?) {
        // A null tracking object returns before anything changes, so the previous name stays and
        // no event is sent.
        screenName = screenObj?.analyticsName ?: return
        send(mapOf("type" to "screen", "screen" to screenObj.analyticsName))
    }

    override fun reportUserState(ssoProvider: SsoProvider?, isNewUser: Boolean) = Unit

    override fun reportUserStateChange(ssoProvider: SsoProvider?, isNewUser: Boolean) = Unit

    override fun trackFull(
        category: Tracking.TrackingObject?, gaScreenVariable: String?, action: Tracking.TrackingObject?,
        label: Tracking.TrackingObject?, value: String?, interval: Long?, customDimensions: Map<Int, String>?
    ) {
        // Keys are added only for non-null arguments, so missing parts are absent from the map
        // rather than blank.
        val hit = mutableMapOf("type" to "hit")
        (category?.analyticsName ?: screenName)?.let { hit["category"] = it }
        gaScreenVariable?.let { hit["screen_variable"] = it }
        action?.let { hit["action"] = it.analyticsName }
        label?.let { hit["label"] = it.analyticsName }
        value?.let { hit["value"] = it }
        // The interval goes as decimal text, so 1500 becomes "1500".
        interval?.let { hit["interval"] = it.toString() }
        // Each dimension goes under "cd" plus its index, so index 3 gives the key "cd3".
        customDimensions?.forEach { (index, dimension) -> hit["cd$index"] = dimension }
        send(hit)
    }

    override fun reportPurchase(sku: String) = send(mapOf("type" to "purchase", "sku" to sku))

    override fun flush() = Unit

    override fun reportEvent(eventId: String) = Unit
}
