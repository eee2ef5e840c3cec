/*
 * Lays a tenant's JSON config, parsed with Gson from local storage, over the defaults of
 * AppConfigBase. Each getter walks the parsed tree with safe calls. Overrides fall back to the
 * base value when any step is null, while tenant-only getters fall back to an empty string, null,
 * false or NO_SHOP. Many values count only when their node's enabled flag is exactly true. When
 * nothing is stored, every answer is a fallback.
 */
package app.core.ids

import com.google.gson.Gson
import com.lanvonex.core.model.ShopType
import com.lanvonex.core.tracking.TrackingIdSource
import com.lanvonex.core.tracking.TrackingKeySource
import storage.LocalStorageManager
import tenants.TenantsConfig

open class TenantsAppConfig(
    appPrefs: AppPrefs,
    tenantsPrefs: LocalStorageManager,
) : AppConfigBase(appPrefs) {
    /**
     * The JSON is parsed once, at construction, so later changes to storage are not seen;
     * malformed JSON makes Gson throw, and construction fails.
     */
    private val tenantsConfig: TenantsConfig? =
        if (tenantsPrefs.hasValue()) {
            Gson().fromJson(tenantsPrefs.getValue(), TenantsConfig::class.java)
        } else {
            null
        }

    /**
     * The Elvis operator falls back only on null, so a tenant value of false still overrides the
     * base.
     */
    override fun isPictureInPictureEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.pictureInPicture()?.value() ?: super.isPictureInPictureEnabled()

    override fun isParentalControlEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.parentalControl()?.value() ?: super.isParentalControlEnabled()

    override fun isTcfEnabled(): Boolean =
        tenantsConfig?.settings()?.tcf()?.enabled() ?: super.isTcfEnabled()

    override fun isNavigationEnabled(): Boolean =
        tenantsConfig?.settings()?.navigation()?.flag()?.value() ?: super.isNavigationEnabled()

    open fun getTrackingTextTitle(): String =
        tenantsConfig?.appFeatures()?.trackingText()?.title() ?: ""

    // Blank values count as not configured.
    open fun getSecondaryUrl(): String? =
        tenantsConfig?.urls()?.secondary()?.takeIf { it.isNotBlank() }

    open fun getPrimaryUrl(): String? =
        tenantsConfig?.urls()?.primary()?.takeIf { it.isNotBlank() }

    /**
     * enabled() must be exactly true; a null or false flag yields null, and so does a blank value.
     */
    open fun getRewatchValue(): String? =
        tenantsConfig?.appFeatures()?.rewatch()
            ?.takeIf { it.enabled() == true }
            ?.detail()
            ?.value()
            ?.takeIf { it.isNotBlank() }

    open fun getFaqUrl(): String? =
        tenantsConfig?.links()?.faq()?.takeIf { it.isNotBlank() }

    open fun getHelpUrl(): String? =
        tenantsConfig?.links()?.help()?.takeIf { it.isNotBlank() }

    /**
     * Matching is exact and case-sensitive, so "ZRS" or any missing type gives NO_SHOP.
     */
    open fun getShopType(): ShopType = when (tenantsConfig?.settings()?.shopInfo()?.shop()?.type()) {
        "zrs" -> ShopType.ZRS
        "operator" -> ShopType.OPERATOR
        else -> ShopType.NO_SHOP
    }

    open fun getTrackingTextSubtitle(): String =
        tenantsConfig?.appFeatures()?.trackingText()?.subtitle() ?: ""

    /**
     * Comparing with true turns a missing node into false rather than a base default.
     */
    open fun isSignUpEnabled(): Boolean =
        tenantsConfig?.settings()?.signUp()?.value() == true

    open fun isLoginEnabled(): Boolean =
        tenantsConfig?.settings()?.login()?.value() == true

    /** The tenant's own login is its web login page. */
    override fun isWebLoginEnabled(): Boolean = isLoginEnabled()

    /** The tenant's shop page; null when its config names none. */
    open fun getShopUrl(): String? = tenantsConfig?.settings()?.shopInfo()?.shop()?.url()

    /**
     * This depends only on the type, so a shop URL with an unknown type still reports no shop.
     */
    open fun hasShop(): Boolean = getShopType() != ShopType.NO_SHOP

    /**
     * All three checks must pass: the legal info flag is exactly true, and both the terms of
     * service and privacy policy links are non-empty. For example, the flag set to true with an
     * empty privacy link gives false.
     */
    open fun hasLegalInfo(): Boolean {
        if (tenantsConfig?.settings()?.legalInfo()?.value() != true) {
            return false
        }

        if (tenantsConfig?.links()?.termsOfService().isNullOrEmpty()) {
            return false
        }

        // Unlike the URL getters, only an empty link counts as missing here; a blank link passes.
        return !tenantsConfig?.links()?.privacyPolicy().isNullOrEmpty()
    }

    override fun isRecordingEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.recording()?.value() ?: super.isRecordingEnabled()

    override fun isTrackingEnabled(): Boolean =
        tenantsConfig?.tracking()?.trackingFlag()?.value() ?: super.isTrackingEnabled()

    /**
     * There is no base fallback here: the result is null unless stream tracking is enabled and its
     * id is not blank.
     */
    override fun getStreamTrackingId(): String? =
        tenantsConfig?.settings()?.streamTracking()
            ?.takeIf { it.enabled() == true }
            ?.detail()
            ?.id()
            ?.value()
            ?.takeIf { it.isNotBlank() }

    /**
     * The value is null when the info node is missing or not enabled; blank values are kept,
     * unlike in getStreamTrackingId.
     */
    override fun getTrackingId(): TrackingIdSource? {
        val value = tenantsConfig?.tracking()
            ?.trackingIdInfo()
            ?.takeIf { it.enabled() == true }
            ?.value()

        return value?.let { TrackingIdValue(it) }
    }

    override fun getCountryCodesToDisplayReplayIndicator(): List<String> =
        tenantsConfig?.settings()?.countries()?.entries()?.codes() ?: super.getCountryCodesToDisplayReplayIndicator()

    override fun getTrackingKey(): TrackingKeySource? {
        val value = tenantsConfig?.tracking()
            ?.trackingKeyInfo()
            ?.takeIf { it.enabled() == true }
            ?.value()

        return value?.let { TrackingKeyValue(it) }
    }

    /**
     * A blank tenant link is returned as it is; only null falls back.
     */
    override fun getPasswordResetUrl(): String = tenantsConfig?.links()?.passwordReset() ?: super.getPasswordResetUrl()

    override fun getPrivacyPolicyUrl(): String = tenantsConfig?.links()?.privacyPolicy() ?: super.getPrivacyPolicyUrl()

    /**
     * When tcf is present but not enabled, the base domain id is returned, not null.
     */
    override fun getTcfDomainId(): String = tenantsConfig?.settings()?.tcf()
        ?.takeIf { it.enabled() == true }
        ?.detail()
        ?.value() ?: super.getTcfDomainId()

    override fun isReplayEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.replay()?.value() ?: super.isReplayEnabled()

    override fun isRestartEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.restart()?.value() ?: super.isRestartEnabled()

    override fun isConsentEnabled(): Boolean =
        tenantsConfig?.settings()?.consent()?.enabled() ?: super.isConsentEnabled()

    /**
     * The tenant answers only when consent is enabled; disabled or missing consent falls back to
     * the base answer, not to false.
     */
    override fun isConsentMandatory(): Boolean =
        tenantsConfig?.settings()?.consent()
            ?.takeIf { it.enabled() == true }
            ?.detail()
            ?.value() ?: super.isConsentMandatory()

    override fun isDownloadEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.download()?.value() ?: super.isDownloadEnabled()

    override fun isChromecastEnabled(): Boolean =
        tenantsConfig?.appFeatures()?.chromecast()?.value() ?: super.isChromecastEnabled()

    override fun isGuestModeEnabled(): Boolean =
        tenantsConfig?.settings()?.guestMode()?.value() ?: super.isGuestModeEnabled()
}
