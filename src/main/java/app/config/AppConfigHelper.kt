/*
 * Holds one ConfigItem given at construction and returns that same object from get.
 */
package app.config

import app.common.ConfigItem

/**
 * Hands out the app's own config entry (its version) for the preferences to keep.
 */
class AppConfigHelper(private val appConfig: ConfigItem) {
    fun get(): ConfigItem = appConfig
}
