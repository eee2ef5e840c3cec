package app.crashlog

import app.common.Logger
import com.lanvonex.android.coremodule.util.CrashLogger
import com.lanvonex.core.tracking.CrashReportingConfig
import io.sentry.Sentry

/**
 * Crash logger doing nothing.
 */
object NoOpCrashLogger : CrashLogger {
    /**
     * Turns crash reporting off; called when this logger takes Sentry's place.
     */
    fun disableCrashReporting() {
        // Switch crash reporting off while this logger is in use
        try {
            CrashReportingConfig().setEnabled(false)
        } catch (e: IllegalStateException) {
            Logger.error(javaClass.simpleName, "", e)
        }
        Sentry.close()
    }

    override fun logError(message: String, throwable: Throwable) {
        // noop
    }

    override fun logException(throwable: Throwable) {
        // noop
    }
}
