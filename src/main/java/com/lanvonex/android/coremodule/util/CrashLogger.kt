/*
 * A sink for caught errors, with or without a message. CompositeCrashLogger passes them to several
 * loggers.
 */
package com.lanvonex.android.coremodule.util

interface CrashLogger {
    fun logError(message: String, throwable: Throwable)

    fun logException(throwable: Throwable)
}
