/*
 * Implementers expose a DeviceContext, whose only value is a uuid string.
 */
package trackinginfo

import trackingmodel.TrackingContext

/**
 * Supplies the device part of a tracking event's context.
 */
interface DeviceInfoProvider {
    val deviceContext: TrackingContext.DeviceContext
}
