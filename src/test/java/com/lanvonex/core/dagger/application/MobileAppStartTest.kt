/*
 * Robolectric creates MobileApp and runs its onCreate before each test. The tests therefore read
 * the Dagger graph, the start values stored in "lanvonex.prefs", the image pipeline and the Sentry
 * state as startup left them. SentryOnApp takes the application's place through @Config to check
 * that Sentry starts when its developer flag is on.
 */
package com.lanvonex.core.dagger.application

import android.content.Context
import android.content.ContextWrapper
import app.core.ids.BaseApplication
import app.core.ids.NoOpDevSettings
import app.devsettings.DevSettings
import com.facebook.common.memory.MemoryTrimType
import com.facebook.drawee.backends.pipeline.Fresco
import com.lanvonex.mobile.MobileApp
import io.sentry.Sentry
import memorycache.TrimmableRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MobileAppStartTest {
    /**
     * A getter, so each access reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MobileApp
    private val prefs get() = app.getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE)

    @Test
    fun startBuildsTheGraphInjectsAndSetsUpWithoutSentry() {
        assertNotNull(app.daggerComponent)
        assertTrue(app.easyCastComponent is AppComponent)
        assertEquals(15004, prefs.getInt("last_version_code", 0))
        assertTrue(prefs.getLong("last_start_time", 0) > 0)
        assertEquals("2.2345.1", prefs.getString("app_config", null))
        assertTrue(Fresco.hasBeenInitialized())
        assertFalse(Sentry.isEnabled())
    }

    @Test
    fun onlyAnOlderStoredVersionIsRaisedToTheCurrentOne() {
        // commit() writes at once, so the second onCreate sees the older value and raises it to
        // the current version. A newer stored value is left as it is.
        prefs.edit().putInt("last_version_code", 15003).commit()
        app.onCreate()
        assertEquals(15004, prefs.getInt("last_version_code", 0))

        prefs.edit().putInt("last_version_code", 16000).commit()
        app.onCreate()
        assertEquals(16000, prefs.getInt("last_version_code", 0))
    }

    @Test
    fun trimLevelsMapToImageCacheTrimTypes() {
        val trimmed = mutableListOf<MemoryTrimType>()
        // Reads the private memoryEventHandler field by reflection, to register a trimmable that
        // records each trim type it is given.
        val registry = BaseApplication::class.java.getDeclaredField("memoryEventHandler")
            .apply { isAccessible = true }.get(app) as TrimmableRegistry
        registry.registerMemoryTrimmable { trimmed.add(it) }
        // Seven trim levels go in, but the expected list holds five entries, in the order of the
        // calls. So not every level reaches the registry.
        listOf(5, 10, 15, 20, 40, 60, 80).forEach { app.onTrimMemory(it) }
        val background = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
        val heapLimit = MemoryTrimType.OnCloseToDalvikHeapLimit
        assertEquals(listOf(background, background, heapLimit, background, heapLimit), trimmed)
    }

    @Test
    @Config(application = SentryOnApp::class)
    fun sentryStartsWhenItsFlagIsOn() {
        // The finally block closes Sentry, so it is off again for later tests in the same JVM.
        try {
            assertTrue(Sentry.isEnabled())
        } finally {
            Sentry.close()
        }
    }

    /** The base application with dev settings that turn Sentry on. */
    class SentryOnApp : BaseApplication() {
        override fun wrap(context: Context): ContextWrapper? = null

        override fun initComponent() {
            // Builds the component only when none is set, so a component set earlier is kept.
            if (daggerComponent == null) {
                daggerComponent = AppComponent.newBuilder()
                    .appModule(object : AppModule(this) {
                        // Delegates every setting to NoOpDevSettings except isSentryEnabled, which
                        // is true.
                        override fun provideAppSettings(context: Context): DevSettings =
                            object : DevSettings by NoOpDevSettings {
                                override val isSentryEnabled = true
                            }
                    })
                    .appContextModule(AppContextModule(this))
                    .build()
            }
        }
    }
}
