/*
 * Builds the base URL of the API from the app config and preferences, as an Android Uri or an
 * OkHttp HttpUrl. An override URL in the preferences always wins; otherwise the environment
 * preference picks a host, with the brand or the app id placed into it.
 */
package com.lanvonex.core.provider

import android.net.Uri
import app.core.ids.AppPrefs
import app.core.ids.ExtendedAppConfig
import environment.ZapiEnvironment
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class ZapiUrlProvider(
    private val variant: ExtendedAppConfig,
    private val appPrefs: AppPrefs
) {

    fun createDefaultHttpUrl(): HttpUrl = createHttpUrl(variant.appId)

    /**
     * toHttpUrl throws IllegalArgumentException when the text is not a valid http or https URL,
     * such as a malformed override.
     */
    fun createHttpUrl(appId: String): HttpUrl = getZapiUrl(appId).toString().toHttpUrl()

    fun createDefaultZapiUri(): Uri = getZapiUrl(variant.appId)

    /**
     * A base URL set in the app's settings (AppPrefs.zapiUrl) wins over the environment's.
     * Brands containing "lanvonex" collapse to "lanvonex", those containing "einsundeins" to "1und1";
     * other brands pass through.
     */
    private fun getZapiUrl(appId: String): Uri {
        appPrefs.zapiUrl?.let { return Uri.parse(it) }
        val zapiBrand = when {
            variant.brand.contains("lanvonex") -> "lanvonex"
            else -> if (variant.brand.contains("einsundeins")) "1und1" else variant.brand
        }
        return when (appPrefs.zapiEnvironment) {
            ZapiEnvironment.STAGING ->
                Uri.parse("https://$zapiBrand-tizen-master-zapi-staging.streamhost.example")

            ZapiEnvironment.QA ->
                Uri.parse("https://$zapiBrand-tizen-qa-zapi-qa.streamhost.example")

            ZapiEnvironment.SANDBOX ->
                Uri.parse("https://sandbox.streamhost.example/")

            else -> Uri.parse("https://zapi${appId}.streamhost.example") // production
        }
    }
}
