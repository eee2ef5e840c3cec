/*
 * Builds new params on every call, so a locale change reaches the next request. sourcePlatform is
 * always the constant android.
 */
package streaming

import locale.LocaleProvider

/**
 * The stream parameters every watch request sends: the platform the app runs on and the audio
 * language the user reads the app in.
 */
class StreamParamsProvider(private val localeProvider: LocaleProvider) {
    class StreamParams(val sourcePlatform: String?, val audioLanguage: String?)

    fun getStreamParams(): StreamParams = StreamParams(SOURCE_PLATFORM, localeProvider.locale.language)

    companion object {
        const val SOURCE_PLATFORM = "android"
    }
}
