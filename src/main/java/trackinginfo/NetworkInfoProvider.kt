/*
 * Implementers expose one NetworkContext for the tracking context; it holds no fields.
 */
package trackinginfo

import trackingmodel.TrackingContext

/**
 * Supplies the network part of a tracking event's context.
 */
interface NetworkInfoProvider {
    val networkContext: TrackingContext.NetworkContext
}
