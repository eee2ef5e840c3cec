/*
 * Chooses the crash logger from the app config and dev settings, and wraps a set of loggers into
 * one composite.
 */
package app.crashlog

import app.core.ids.ExtendedAppConfig
import app.devsettings.DevSettings
import com.lanvonex.android.coremodule.util.CompositeCrashLogger
import com.lanvonex.android.coremodule.util.CrashLogger
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper

object CrashLoggerFactory {

  fun createCompositeLogger(crashLoggers: Set<@JvmSuppressWildcards CrashLogger>): CompositeCrashLogger = CompositeCrashLogger(crashLoggers)

  fun createCrashLogger(
      variant: ExtendedAppConfig,
      devSettingsHelper: DevSettings,
      firebaseCrashlyticsProvider: FirebaseCrashlyticsWrapper
  ): CrashLogger {
    // Firebase is used only when the variant enables it and the debug menu is hidden. For example,
    // a visible debug menu yields NoOpCrashLogger even with Firebase enabled.
    return if (variant.isFirebaseEnabled && !devSettingsHelper.isDebugMenuVisible) {
      FirebaseCrashLogger(firebaseCrashlyticsProvider)
    } else {
      NoOpCrashLogger
    }
  }

  fun createSentryOrNoOpLogger(devSettingsHelper: DevSettings): CrashLogger {
    return if (devSettingsHelper.isTrackingEnabled) {
      SentryCrashLogger()
    } else {
      // Before returning the shared no-op object, the fallback also switches crash reporting off
      // and closes Sentry.
      NoOpCrashLogger.apply { disableCrashReporting() }
    }
  }
}
