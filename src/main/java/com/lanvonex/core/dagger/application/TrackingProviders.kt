/*
 * Picks the crash logger and the tracking switch from the build variant and the developer
 * settings. Both choices are made once, when the object is created. Changing either setting
 * afterwards affects only objects created after the change.
 */
package com.lanvonex.core.dagger.application

import android.content.Context
import app.core.ids.ExtendedAppConfig
import app.devsettings.DevSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper
import com.lanvonex.core.tracking.NoOpTrackingLogger
import com.lanvonex.core.tracking.TrackingService

/**
 * The tracking parts that need no module state.
 */
object TrackingProviders {

    /**
     * Crash reports go to Firebase only when the variant uses it and the debug menu is hidden.
     */
    fun createCrashlyticsWrapper(
        context: Context,
        variant: ExtendedAppConfig,
        devSettings: DevSettings
    ): FirebaseCrashlyticsWrapper =
        if (variant.isFirebaseEnabled && !devSettings.isDebugMenuVisible) {
            object : FirebaseCrashlyticsWrapper {
                /**
                 * The Crashlytics instance is looked up on every call instead of being held by the
                 * wrapper.
                 */
                override fun logMessage(message: String) = FirebaseCrashlytics.getInstance().log(message)

                override fun logThrowable(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)
            }
        } else {
            // The same no-op object is returned on every call that fails the check.
            NoOpTrackingLogger
        }

    /**
     * Analytics are collected only while the variant and the developer settings both allow tracking.
     */
    fun createTrackingService(context: Context, variant: ExtendedAppConfig, devSettings: DevSettings): TrackingService =
        TrackingService(variant.isTrackingEnabled && devSettings.isTrackingEnabled)
}
