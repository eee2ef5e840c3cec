/*
 * Writes a process-wide flag through any instance. All instances share the companion's isEnabled,
 * which starts true.
 */
package com.lanvonex.core.tracking

/**
 * Switches the app's crash reporting on or off for the whole process.
 */
class CrashReportingConfig {
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    companion object {
        @Volatile
        var isEnabled: Boolean = true
            private set
    }
}
