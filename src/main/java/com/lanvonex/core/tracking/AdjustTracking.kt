/*
 * Each attribution report becomes one tracker event whose "type" property names the report, with
 * all values as strings. Nothing is buffered, so flush has nothing to send.
 */
package com.lanvonex.core.tracking

import androidx.lifecycle.LifecycleOwner
import com.lanvonex.core.model.SsoProvider
import recorder.AnalyticsTracker
import tracking.AnalyticsEvent

/**
 * Attribution tracking (Adjust): app id, user state, purchases and event tokens. The Adjust SDK is
 * not part of this app, so its reports go through the app's own tracker as "ADJUST" events;
 * screens and hits are not Adjust's and are left to the other handlers.
 */
class AdjustTracking(private val tracker: AnalyticsTracker) : TrackingHandler {

    /**
     * Every event targets only the AnalyticsTracker class. If a key repeats, mapOf keeps the later
     * value.
     */
    private fun send(vararg properties: Pair<String, String>) =
        tracker.track(AnalyticsEvent("ADJUST", listOf(AnalyticsTracker::class), mapOf(*properties)))

    override fun reportApplicationId(applicationId: String) = send("type" to "app_id", "app_id" to applicationId)

    override fun reportScreen(screen: LifecycleOwner, screenObj: Tracking.TrackingObject?) = Unit

    /**
     * With no provider, the sso property is still sent but left blank. isNewUser goes as "true" or
     * "false".
     */
    override fun reportUserState(ssoProvider: SsoProvider?, isNewUser: Boolean) =
        send("type" to "user_state", "sso" to (ssoProvider?.id ?: ""), "new_user" to isNewUser.toString())

    /**
     * Same properties as reportUserState, told apart only by the type value.
     */
    override fun reportUserStateChange(ssoProvider: SsoProvider?, isNewUser: Boolean) =
        send("type" to "user_state_change", "sso" to (ssoProvider?.id ?: ""), "new_user" to isNewUser.toString())

    override fun trackFull(
        category: Tracking.TrackingObject?, gaScreenVariable: String?, action: Tracking.TrackingObject?,
        label: Tracking.TrackingObject?, value: String?, interval: Long?, customDimensions: Map<Int, String>?
    ) = Unit

    override fun reportPurchase(sku: String) = send("type" to "purchase", "sku" to sku)

    override fun flush() = Unit

    /**
     * The event id goes unchanged under the "event" key.
     */
    override fun reportEvent(eventId: String) = send("type" to "event", "event" to eventId)
}
