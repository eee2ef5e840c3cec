package featureflags

import app.core.ids.ExtendedAppConfig
import features.FeatureFlags

/**
 * Feature flags read from the extended app config.
 */
class AppConfigFeatureFlags(private val appConfig: ExtendedAppConfig) : FeatureFlags
