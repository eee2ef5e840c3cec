/*
 * Reads the flag from the app configuration on each call and never caches it.
 */
package tcf

import app.core.ids.AppConfigBase

/**
 * Whether the IAB TCF consent framework is on for this app's configuration.
 */
class TcfEnabled(private val config: AppConfigBase) {
    fun isEnabled(): Boolean = config.isTcfEnabled
}
