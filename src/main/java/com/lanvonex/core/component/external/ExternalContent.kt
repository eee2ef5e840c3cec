/*
 * Gson parses it through the SerializedName keys, so the Kotlin names can differ from the JSON's,
 * and a key the JSON lacks leaves its field null. The nested App names the app that opens the
 * content; GetExternalContentActionUseCase reads its packageName together with deeplink and url.
 */
package com.lanvonex.core.component.external

import com.google.gson.annotations.SerializedName

/**
 * Content offered by another app or web site, as the backend describes it.
 */
class ExternalContent(
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("image_token") val imageToken: String? = null,
    @SerializedName("app") val app: App? = null,
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("url") val url: String? = null
) {
    class App(
        @SerializedName("name") val name: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("logo_token") val logoToken: String? = null,
        @SerializedName("package_name") val packageName: String? = null
    )
}
