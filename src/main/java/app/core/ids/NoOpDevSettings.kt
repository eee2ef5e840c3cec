/*
 * Dev settings implementation that turns every debug feature off. Every Boolean property is false
 * except defaultFlag, which is true. The override values, retryCount and both interceptors are
 * null. saveOverride ignores its input and applyOverride returns its input unchanged, so callers
 * reading these settings get the base behaviour. attachContext and detachContext do nothing, so no
 * Context is ever held.
 */
package app.core.ids

import android.content.Context
import app.devsettings.DevSettings
import okhttp3.Interceptor

object NoOpDevSettings : DevSettings {
    fun attachContext(context: Context) {}
    fun detachContext(context: Context?) {}

    override val isEnabled: Boolean = false
    override val isAdminUser: Boolean = false
    override val isBetaBuild: Boolean = false
    override val isTrackingEnabled: Boolean = false
    override val isDebugMenuVisible: Boolean = false
    override val isSentryEnabled: Boolean = false

    override val overrideIndex: Int? = null
    override val overrideUrl: String? = null
    override val overrideToken: String? = null
    override val portOverride: Int? = null

    override val debugOverride: Boolean? = null
    override val featureOverride: Boolean? = null
    override val versionOverride: Int? = null
    override val timeoutOverride: Int? = null
    override val switchOverride: Boolean? = null

    override val isLogEnabled: Boolean = false
    override val defaultFlag: Boolean? = true
    override val isForceLogin: Boolean = false
    override val isStrictMode: Boolean = false
    override val isMockEnabled: Boolean = false
    override val retryCount: Int? = null

    override val authenticator: Interceptor? = null
    override val cache: Interceptor? = null

    override fun saveOverride(value: String?) {}

    /**
     * Identity mapping: for example, "x" comes back as "x" and null stays null.
     */
    override fun applyOverride(base: String?): String? = base
}
