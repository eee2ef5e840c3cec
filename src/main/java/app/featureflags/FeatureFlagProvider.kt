package app.featureflags

/**
 * getOverride returns null when no override is set for the flag.
 */
interface FeatureFlagProvider {
    fun isEnabled(flag: FeatureFlag): Boolean
    fun getOverride(flag: FeatureFlag): Boolean?
}
