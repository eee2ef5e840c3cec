/*
 * Sends crash logs to Firebase Crashlytics through the injected wrapper.
 */
package app.crashlog

import com.lanvonex.android.coremodule.util.CrashLogger
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper

/**
 * Crash logger using Google Firebase Crashlytics.
 */
class FirebaseCrashLogger(private val firebaseCrashlytics: FirebaseCrashlyticsWrapper) : CrashLogger {
    /**
     * The message is logged first, then the throwable is recorded through logException, so
     * Crashlytics receives both in that order.
     */
    override fun logError(message: String, throwable: Throwable) {
        firebaseCrashlytics.logMessage(message)
        logException(throwable)
    }

    override fun logException(throwable: Throwable) {
        firebaseCrashlytics.logThrowable(throwable)
    }
}
