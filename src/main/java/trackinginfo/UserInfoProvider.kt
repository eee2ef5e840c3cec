/*
 * Implementers expose one UserContext, a class that holds no fields.
 */
package trackinginfo

import trackingmodel.TrackingContext

/**
 * Supplies the user part of a tracking event's context.
 */
interface UserInfoProvider {
    val userContext: TrackingContext.UserContext
}
