/*
 * Passes each call on to every logger in the set, in the set's iteration order. An exception
 * thrown by one logger stops the rest.
 */
package com.lanvonex.android.coremodule.util

/**
 * Hands every report to each of the given loggers.
 */
class CompositeCrashLogger(private val crashLoggers: Set<CrashLogger>) : CrashLogger {
    override fun logError(message: String, throwable: Throwable) {
        crashLoggers.forEach { it.logError(message, throwable) }
    }

    override fun logException(throwable: Throwable) {
        crashLoggers.forEach { it.logException(throwable) }
    }
}
