/*
 * Interface over crash reporting, taking either free text or a throwable.
 */
package com.lanvonex.core.tracking

/**
 * Reports messages and throwables to the crash reporting service.
 */
interface FirebaseCrashlyticsWrapper {
    fun logMessage(message: String)

    fun logThrowable(throwable: Throwable)
}
