/*
 * A closed set of feature flags, each a singleton object that carries a snake_case string key.
 * Because the class is sealed, a when over FeatureFlag can be exhaustive, and the objects compare
 * by identity. The code does not check that keys are unique, so a new flag needs a key that is not
 * already used above.
 */
package app.featureflags

sealed class FeatureFlag(val key: String) {
    object DebugLogging : FeatureFlag("debug_logging")
    object AppsComposeRewrite : FeatureFlag("apps_compose_rewrite")
    object NewBackstackLogic : FeatureFlag("new_backstack_logic")
    object NetflixCertification : FeatureFlag("netflix_certification")
    object EnableComposeTvOnboardingOverlay : FeatureFlag("enable_compose_tv_onboarding_overlay")
    object ChannelsApi : FeatureFlag("channels_api")
    object StartPage : FeatureFlag("start_page")
    object HighlightsPage : FeatureFlag("highlights_page")
    object VodPage : FeatureFlag("vod_page")
    object VodEligible : FeatureFlag("vod_eligible")
    object RecordingsPage : FeatureFlag("recordings_page")
    object LpvrScheduling : FeatureFlag("lpvr_scheduling")
    object LpvrRecording : FeatureFlag("lpvr_recording")
    object VodContentAggregation : FeatureFlag("vod_content_aggregation")
    object ExternalContentAggregation : FeatureFlag("external_content_aggregation")
}
