/*
 * Success holds the status text and Failure holds the throwable, for a when with two branches.
 */
package com.lanvonex.in_app_messaging.data

/**
 * Outcome of reporting an action, dismissal or view of a message: the server's status or the
 * caught error.
 */
internal sealed class TrackResult {
    data class Success(val status: String) : TrackResult()
    data class Failure(val throwable: Throwable) : TrackResult()
}
