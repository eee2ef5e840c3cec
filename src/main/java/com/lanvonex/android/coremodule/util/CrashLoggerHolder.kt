/*
 * Lets a component receive its CrashLogger through a setter, after it has been constructed.
 */
package com.lanvonex.android.coremodule.util

/**
 * Something that reports its crashes through the crash logger it is given.
 */
interface CrashLoggerHolder {
    fun setCrashLogger(crashLogger: CrashLogger)
}
