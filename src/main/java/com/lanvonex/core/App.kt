/*
 * Lets code that the system creates, and that cannot get constructor arguments, fetch the app's
 * OkHttpClient through applicationComponent.
 */
package com.lanvonex.core

import okhttp3.OkHttpClient

/**
 * The application as the parts the system starts on their own (workers) see it: the object graph
 * they inject themselves from.
 */
interface App {
    val applicationComponent: ApplicationComponent

    /** What the application's graph hands to such parts. */
    interface ApplicationComponent {
        fun okHttpClient(): OkHttpClient
    }
}
