/*
 * Wraps a tenant tracking id string as a TrackingIdSource.
 */
package app.core.ids

import com.lanvonex.core.tracking.TrackingIdSource

class TrackingIdValue(private val trackingId: String) : TrackingIdSource() {
    override fun getValue(): String {
        return trackingId
    }
}
