/*
 * Builds each tracking event's request path; the one kind shown, an error event, puts the device
 * uuid and message into its query.
 */
package trackingmodel

import java.net.URLEncoder

/**
 * An event sent to the tracking backend, with its context; urlPath is the backend path with the
 * event's fields as query parameters.
 */
sealed class TrackingEvent(val trackingContext: TrackingContext) {
    abstract val urlPath: String

    class ErrorTrackingEvent(trackingContext: TrackingContext, val errorMessage: String) : TrackingEvent(trackingContext) {
        override val urlPath: String
            get() = "tracking/error?uuid=${encode(trackingContext.deviceContext.uuid)}&message=${encode(errorMessage)}"
    }

    /**
     * Form encoding in UTF-8: a space becomes '+', an '&' becomes '%26'.
     */
    protected fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
