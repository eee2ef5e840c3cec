package trackingmodel

/**
 * An event sent to the tracking backend, with its context.
 */
sealed class TrackingEvent(val trackingContext: TrackingContext) {
    class ErrorTrackingEvent(trackingContext: TrackingContext, val errorMessage: String) : TrackingEvent(trackingContext)
}
