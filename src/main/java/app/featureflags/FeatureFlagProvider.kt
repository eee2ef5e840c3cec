package app.featureflags

/**
 * getOverride returns null when no override is set for the flag.
 */
interface FeatureFlagProvider {
    fun isEnabled(flag: FeatureFlag): Boolean
    fun getOverride(flag: FeatureFlag): Boolean?

    /**
     * The flag's override, or defaultValue when none is set.
     */
    fun isEnabled(flag: FeatureFlag, defaultValue: Boolean): Boolean = getOverride(flag) ?: defaultValue
}
