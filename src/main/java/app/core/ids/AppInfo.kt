package app.core.ids

import app.common.ConfigItem

/**
 * Config entry with a fixed label, description and priority; enabled is always false and
 * visibility follows the build flag.
 */
class AppInfo : ConfigItem {
    override fun getLabel(): String {
        return "2.2345.1"
    }

    override fun getDescription(): String {
        return "app"
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isVisible(): Boolean {
        return BuildConfig.FORCE_HTTP_ONLY_STREAMS
    }

    override fun getPriority(): Int {
        return 15004
    }
}
