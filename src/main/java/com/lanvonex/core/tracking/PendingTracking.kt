/*
 * Holds a pending label, object and secondary object, and flush sends them in one call through
 * TrackingHelper.track, then clears all three so a second flush sends nothing.
 */
package com.lanvonex.core.tracking

class PendingTracking(private val trackingHelper: TrackingHelper) {
    private var pendingLabel: String? = null
    private var pendingObject: Tracking.TrackingObject? = null
    private var pendingSecondary: Tracking.TrackingObject? = null
    private val hasPending: Boolean
        get() = pendingLabel != null || pendingObject != null || pendingSecondary != null

    fun flush() {
        if (hasPending) {
            // The secondary object becomes the action, the object the label and the label string
            // the value, while category and screen variable stay null.
            trackingHelper.track(null, null, pendingSecondary, pendingObject, pendingLabel)
            pendingObject = null
            pendingSecondary = null
            pendingLabel = null
        }
    }
}
