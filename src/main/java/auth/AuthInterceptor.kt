/*
 * Sets the User-Agent header on every request, replacing any earlier value. With description a and
 * label b, the header reads a/b.
 */
package auth

import app.common.ConfigItem
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app on each request to the backend: the User-Agent header carries the build's name
 * and version (ConfigItem's description and label).
 */
class AuthInterceptor(private val config: ConfigItem) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder().header("User-Agent", "${config.description}/${config.label}").build()
    )
}
