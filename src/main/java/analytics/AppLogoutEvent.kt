/*
 * Singleton logout event, sent to the trackers registered through setPaTrackers.
 */
package analytics

import tracking.AnalyticsEvent

internal object AppLogoutEvent : AnalyticsEvent(
    name = "APP_LOGOUT",
    trackers = TrackerRegistry.paTrackers
)
