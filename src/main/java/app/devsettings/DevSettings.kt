/*
 * Declares the dev settings as read-only properties plus a few default methods that
 * implementations may override. The nullable values mean that nothing is set. The two interceptors
 * are OkHttp Interceptors for a client to add when they are non-null.
 */
package app.devsettings

import okhttp3.Interceptor

/**
 * Developer settings of the app: switches, optional overrides and the interceptors they add.
 */
interface DevSettings {
    val isEnabled: Boolean
    val isAdminUser: Boolean
    val isBetaBuild: Boolean
    val isTrackingEnabled: Boolean
    val isDebugMenuVisible: Boolean
    val isSentryEnabled: Boolean

    val overrideIndex: Int?
    val overrideUrl: String?
    val overrideToken: String?
    val portOverride: Int?

    val debugOverride: Boolean?
    val featureOverride: Boolean?
    val versionOverride: Int?
    val timeoutOverride: Int?
    val switchOverride: Boolean?

    val isLogEnabled: Boolean
    val defaultFlag: Boolean?
    val isForceLogin: Boolean
    val isStrictMode: Boolean
    val isMockEnabled: Boolean
    val retryCount: Int?

    val authenticator: Interceptor?
    val cache: Interceptor?

    fun saveOverride(value: String?)

    /**
     * Takes a base value that may be null and returns the value to use, which may be null too.
     */
    fun applyOverride(base: String?): String?

    fun isSubtitleLanguageOverridden(): Boolean = getSubtitleLanguageOverride() != null

    /**
     * Null by default, so isSubtitleLanguageOverridden is false unless an implementation overrides
     * this method.
     */
    fun getSubtitleLanguageOverride(): String? = null

    /**
     * Off unless an implementation overrides it.
     */
    fun isPlayerDebugEnabled(): Boolean = false

    /**
     * A consent domain set in the dev settings, used before the app config's one; null when none.
     */
    fun getDomain(): String? = null

    /**
     * Whether the dev settings treat the user as in a regulated market, which makes consents required.
     */
    fun isRegulated(): Boolean = false
}
