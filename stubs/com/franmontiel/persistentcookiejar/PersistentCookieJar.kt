/*
 * Stand-in for the PersistentCookieJar library, which no registry here serves: an OkHttp cookie
 * jar that keeps the cookies it is given in the app's shared preferences, so they outlive the
 * process. Only the members the app calls.
 */
package com.franmontiel.persistentcookiejar

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Built from a Context, unlike the library's jar, which takes a cookie cache and a cookie
 * persistor.
 */
class PersistentCookieJar(context: Context) : CookieJar {
    private val preferences = context.getSharedPreferences("cookie_jar", Context.MODE_PRIVATE)
    private val cookies = LinkedHashMap<String, Cookie>()

    init {
        for ((key, value) in preferences.all) {
            val url = HttpUrl.Builder().scheme("https").host(key.substringAfter('|').substringBefore('|')).build()
            Cookie.parse(url, value as String)?.let { cookies[key] = it }
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = preferences.edit()
        for (cookie in cookies) {
            val key = "${cookie.name}|${cookie.domain}|${cookie.path}"
            this.cookies[key] = cookie
            if (cookie.persistent) editor.putString(key, cookie.toString()) else editor.remove(key)
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt < now }.keys
        if (expired.isNotEmpty()) {
            val editor = preferences.edit()
            expired.forEach { cookies.remove(it); editor.remove(it) }
            editor.apply()
        }
        return cookies.values.filter { it.matches(url) }
    }
}
