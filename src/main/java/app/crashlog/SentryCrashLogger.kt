/*
 * Reports throwables to Sentry.
 */
package app.crashlog

import com.lanvonex.android.coremodule.util.CrashLogger
import io.sentry.Sentry

/**
 * Crash logger using Sentry.
 */
class SentryCrashLogger : CrashLogger {
    /**
     * The message is dropped; only the throwable is captured, exactly as in logException.
     */
    override fun logError(message: String, throwable: Throwable) {
        Sentry.captureException(throwable)
    }

    override fun logException(throwable: Throwable) {
        Sentry.captureException(throwable)
    }
}
