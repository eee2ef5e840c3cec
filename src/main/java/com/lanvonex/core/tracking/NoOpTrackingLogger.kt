/*
 * Implements FirebaseCrashlyticsWrapper by ignoring every message and throwable it receives.
 */
package com.lanvonex.core.tracking

object NoOpTrackingLogger : FirebaseCrashlyticsWrapper {
    override fun logMessage(message: String) {
        // no-op
    }

    override fun logThrowable(throwable: Throwable) {
        // no-op
    }
}
