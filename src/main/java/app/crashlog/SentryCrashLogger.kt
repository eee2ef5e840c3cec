package app.crashlog

import com.lanvonex.android.coremodule.util.CrashLogger
import io.sentry.a3_2

/**
 * Crash logger using Sentry.
 */
class SentryCrashLogger : CrashLogger {
    /**
     * The message is not sent; only the throwable is reported.
     */
    override fun logError(message: String, throwable: Throwable) {
        a3_2.g(throwable)
    }

    override fun logException(throwable: Throwable) {
        a3_2.g(throwable)
    }
}
