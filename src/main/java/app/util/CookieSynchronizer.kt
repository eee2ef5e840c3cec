/*
 * Copies one app's stored cookies onto the default API host. It resolves both URLs from the
 * provider and reads the origin's cookies from the persistent jar. Each cookie is rebuilt with the
 * default host as its domain, and the set is saved back under the default URL.
 */
package app.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.lanvonex.core.provider.ZapiUrlProvider
import okhttp3.Cookie

class CookieSynchronizer(private val persistentCookieJar: PersistentCookieJar, private val zapiUrlProvider: ZapiUrlProvider) {

    /**
     * Copies the cookies stored for the origin URL of the given app id onto the default API URL.
     */
    fun syncCookies(appId: String) {

        // If either URL cannot be built, the sync ends with nothing copied.
        val httpUrlDefault = zapiUrlProvider.createDefaultHttpUrl() ?: return
        val originUrl = zapiUrlProvider.createHttpUrl(appId) ?: return

        val cookies = persistentCookieJar.loadForRequest(originUrl)

        val appIdCookies = cookies.mapTo(mutableListOf()) { cookie ->
            Cookie.Builder()
                    .domain(httpUrlDefault.host)
                    .name(cookie.name)
                    .value(cookie.value)
                    .path(cookie.path)
                    .expiresAt(cookie.expiresAt)
                    .build()
        }

        persistentCookieJar.saveFromResponse(httpUrlDefault, appIdCookies)
    }
}
