/*
 * Provides a config item with a fixed label, description and priority; it is never enabled and is
 * visible only when BuildConfig.FORCE_HTTP_ONLY_STREAMS is set.
 */
package app.core.ids

import app.common.ConfigItem

class AppInfo : ConfigItem {
    override val label: String get() {
        return "2.2345.1"
    }

    override val description: String get() {
        return "app"
    }

    override val isEnabled: Boolean get() {
        return false
    }

    override val isVisible: Boolean get() {
        return BuildConfig.FORCE_HTTP_ONLY_STREAMS
    }

    override val priority: Int get() {
        return 15004
    }
}
