/*
 * Wraps a tenant tracking key string as a TrackingKeySource.
 */
package app.core.ids

import com.lanvonex.core.tracking.TrackingKeySource

class TrackingKeyValue(private val trackingKey: String) : TrackingKeySource() {
    override fun getValue(): String {
        return trackingKey
    }
}
