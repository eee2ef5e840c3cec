/*
 * Builds image addresses on the provider's default base URL by appending path segments. OkHttp
 * percent-encodes these, so tokens need no escaping here.
 */
package app.util

import com.lanvonex.core.provider.ZapiUrlProvider

/**
 * Makes the backend's image URLs: an image is named by its token and asked for in the size and
 * crop of its image type.
 */
class ZapiImageUrlFactory(private val zapiUrlProvider: ZapiUrlProvider) {
    /** Null without a token or for [ImageType.NONE]. */
    fun getImageUrl(imageToken: String?, imageType: ImageType): String? {
        // An empty token counts as missing. Otherwise the path ends in images, the token, then the
        // type's name in lower case.
        if (imageToken.isNullOrEmpty() || imageType == ImageType.NONE) return null
        return zapiUrlProvider.createDefaultHttpUrl().newBuilder()
            .addPathSegment("images").addPathSegment(imageToken).addPathSegment(imageType.name.lowercase())
            .build().toString()
    }

    /** A logo by its token; null without a token. */
    fun logoUrl(logoToken: String?, options: ImageOptions.ImageRequestOptions): String? {
        if (logoToken.isNullOrEmpty()) return null
        // Example: token t1 with transparent set gives the base path plus
        // images/t1/logo?transparent=true.
        return zapiUrlProvider.createDefaultHttpUrl().newBuilder()
            .addPathSegment("images").addPathSegment(logoToken).addPathSegment("logo")
            .addQueryParameter("transparent", options.transparent.toString())
            .build().toString()
    }
}
