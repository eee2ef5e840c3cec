/*
 * Answers feature-flag queries from the extended app config, which covers three pages.
 */
package featureflags

import app.core.ids.ExtendedAppConfig
import app.featureflags.FeatureFlag
import app.featureflags.FeatureFlagProvider
import features.FeatureFlags

/**
 * Feature flags read from the extended app config: a flag the config sets is overridden by it,
 * any other one is off.
 */
class AppConfigFeatureFlags(private val appConfig: ExtendedAppConfig) : FeatureFlags, FeatureFlagProvider {

    /**
     * Hands off to the two-argument isEnabled with false as the fallback, so a flag the config
     * does not set is off.
     */
    override fun isEnabled(flag: FeatureFlag): Boolean = isEnabled(flag, false)

    /**
     * null means the config says nothing about the flag; only the recordings, highlights and VOD
     * pages are read from it.
     */
    override fun getOverride(flag: FeatureFlag): Boolean? = when (flag) {
        FeatureFlag.RecordingsPage -> appConfig.isRecordingEnabled
        FeatureFlag.HighlightsPage -> appConfig.isHighlightsPageEnabled
        FeatureFlag.VodPage -> appConfig.isVodPageEnabled
        else -> null
    }
}
