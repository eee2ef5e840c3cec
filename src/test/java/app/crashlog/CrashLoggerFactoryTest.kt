/*
 * Tests which crash logger CrashLoggerFactory builds from the variant's Firebase flag and the
 * developer settings.
 */
package app.crashlog

import app.core.ids.ExtendedAppConfig
import app.core.ids.NoOpDevSettings
import app.devsettings.DevSettings
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.mockito.Mockito

@RunWith(RobolectricTestRunner::class)
class CrashLoggerFactoryTest {
    /**
     * A do-nothing wrapper; only the type of the logger built around it is checked.
     */
    private val crashlytics = object : FirebaseCrashlyticsWrapper {
        override fun logMessage(message: String) {}
        override fun logThrowable(throwable: Throwable) {}
    }

    private fun variant(firebase: Boolean): ExtendedAppConfig =
        Mockito.mock(ExtendedAppConfig::class.java).also { Mockito.`when`(it.isFirebaseEnabled).thenReturn(firebase) }

    /**
     * Delegates every other member to NoOpDevSettings and overrides just the two flags under test.
     */
    private fun settings(debugMenu: Boolean, tracking: Boolean): DevSettings = object : DevSettings by NoOpDevSettings {
        override val isDebugMenuVisible = debugMenu
        override val isTrackingEnabled = tracking
    }

    @Test
    fun firebaseOnlyWhenVariantAllowsAndDebugMenuHidden() {
        assertTrue(CrashLoggerFactory.createCrashLogger(variant(true), settings(false, false), crashlytics) is FirebaseCrashLogger)
        // A visible debug menu turns Firebase off even when the variant allows it.
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createCrashLogger(variant(true), settings(true, false), crashlytics))
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createCrashLogger(variant(false), settings(false, false), crashlytics))
        // With both flags true Sentry is chosen, and with both false the NoOp logger is returned.
        assertTrue(CrashLoggerFactory.createSentryOrNoOpLogger(settings(true, true)) is SentryCrashLogger)
        assertSame(NoOpCrashLogger, CrashLoggerFactory.createSentryOrNoOpLogger(settings(false, false)))
    }
}
