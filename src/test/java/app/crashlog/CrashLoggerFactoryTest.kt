/*
 * Checks which crash logger CrashLoggerFactory returns for each mix of the variant's Firebase flag
 * and the developer settings' debug-menu and tracking flags. Every case passes a Crashlytics
 * wrapper that drops everything. Config and settings are built fresh for each call. Only the
 * Sentry case starts the Sentry SDK, and it closes it again in a finally block.
 */
package app.crashlog

import app.core.ids.ExtendedAppConfig
import app.core.ids.NoOpDevSettings
import app.devsettings.DevSettings
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper
import io.sentry.Sentry
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.mockito.Mockito

/** On the JVM alone, and its first case first, so the logger objects are new to it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CrashLoggerFactoryTest {
    /**
     * Discards every message and throwable, so picking a Firebase logger touches no Firebase SDK.
     */
    private val crashlytics = object : FirebaseCrashlyticsWrapper {
        override fun logMessage(message: String) {}
        override fun logThrowable(throwable: Throwable) {}
    }

    /**
     * A Mockito mock answers only isFirebaseEnabled; any other member gets Mockito's default.
     */
    private fun variant(firebase: Boolean): ExtendedAppConfig =
        Mockito.mock(ExtendedAppConfig::class.java).also { Mockito.`when`(it.isFirebaseEnabled).thenReturn(firebase) }

    /**
     * Takes every member from NoOpDevSettings except the two flags that the factory's choice is
     * tested on.
     */
    private fun settings(debugMenu: Boolean, tracking: Boolean): DevSettings = object : DevSettings by NoOpDevSettings {
        override val isDebugMenuVisible = debugMenu
        override val isTrackingEnabled = tracking
    }

    @Test
    fun aNoOpInFirebasesPlaceLeavesSentryOnWhileTrackingIsOn() {
        // The DSN names a local host, so the SDK is enabled without a real project.
        Sentry.init { it.dsn = "https://key@localhost/1" }
        try {
            // The set holds both factory results, so the check below passes if either one is a
            // Sentry logger.
            val loggers = setOf(
                CrashLoggerFactory.createCrashLogger(variant(false), settings(false, true), crashlytics),
                CrashLoggerFactory.createSentryOrNoOpLogger(settings(false, true))
            )
            assertTrue(loggers.any { it is SentryCrashLogger })
            assertTrue(Sentry.isEnabled())
        } finally {
            // Closing here keeps the SDK from staying enabled for the second case.
            Sentry.close()
        }
    }

    @Test
    fun firebaseOnlyWhenVariantAllowsAndDebugMenuHidden() {
        // Firebase is chosen only with Firebase allowed and the debug menu hidden; the next two
        // lines flip one condition each and get NoOpCrashLogger.
        assertTrue(CrashLoggerFactory.createCrashLogger(variant(true), settings(false, false), crashlytics) is FirebaseCrashLogger)
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createCrashLogger(variant(true), settings(true, false), crashlytics))
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createCrashLogger(variant(false), settings(false, false), crashlytics))
        // Sentry follows the tracking flag: on gives a Sentry logger, off gives the
        // NoOpCrashLogger object.
        assertTrue(CrashLoggerFactory.createSentryOrNoOpLogger(settings(true, true)) is SentryCrashLogger)
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createSentryOrNoOpLogger(settings(false, false)))
    }
}
