package zapi

import okhttp3.HttpUrl

/**
 * The backend's base URL, as the app's Retrofit clients take it.
 */
class ZapiBaseUrl(val url: HttpUrl)
