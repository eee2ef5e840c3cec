/*
 * Buffers action hits in memory and replays them to the tracker on flush, ignoring every other
 * report. trackFull and flush both lock the list, so they can run on different threads.
 */
package com.lanvonex.core.tracking

import androidx.lifecycle.LifecycleOwner
import com.lanvonex.core.model.SsoProvider
import recorder.AnalyticsTracker
import tracking.AnalyticsEvent

/**
 * Collects the app's actions (hits with an action) while running and hands them to the app's
 * tracker as one "COLLECTED" event each on flush, so that nothing collected is lost.
 */
class TrackingCollector(private val tracker: AnalyticsTracker) : TrackingHandler {

    /**
     * Hits waiting since the last flush, guarded by the list's own monitor.
     */
    private val collected = mutableListOf<Map<String, String>>()

    override fun reportApplicationId(applicationId: String) = Unit

    override fun reportScreen(screen: LifecycleOwner, screenObj: Tracking.TrackingObject?) = Unit

    override fun reportUserState(ssoProvider: SsoProvider?, isNewUser: Boolean) = Unit

    override fun reportUserStateChange(ssoProvider: SsoProvider?, isNewUser: Boolean) = Unit

    override fun trackFull(
        category: Tracking.TrackingObject?, gaScreenVariable: String?, action: Tracking.TrackingObject?,
        label: Tracking.TrackingObject?, value: String?, interval: Long?, customDimensions: Map<Int, String>?
    ) {
        // A hit without an action is dropped rather than buffered.
        action ?: return
        val hit = mutableMapOf("action" to action.analyticsName)
        category?.let { hit["category"] = it.analyticsName }
        label?.let { hit["label"] = it.analyticsName }
        value?.let { hit["value"] = it }
        // Only category, label and value are kept, with no screen fallback for the category.
        synchronized(collected) { collected.add(hit) }
    }

    override fun reportPurchase(sku: String) = Unit

    override fun flush() {
        // Copies and clears the list under the lock, then sends outside it, so a slow tracker
        // never blocks trackFull. Hits added meanwhile wait for the next flush.
        val hits = synchronized(collected) { collected.toList().also { collected.clear() } }
        // Each buffered map becomes one event, in the order collected, so three hits give three
        // events.
        hits.forEach { tracker.track(AnalyticsEvent("COLLECTED", listOf(AnalyticsTracker::class), it)) }
    }

    override fun reportEvent(eventId: String) = Unit
}
