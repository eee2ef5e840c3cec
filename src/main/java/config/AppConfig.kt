/*
 * Lets every response through unchanged. For a non-successful one, it logs the request path, the
 * HTTP code and the error code that the mapper reads from a peeked copy of the body.
 */
package config

import app.common.Logger
import network.ZapiErrorMapper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The HTTP client's watch on backend answers: a failed answer is logged with the backend's error
 * code, read from its body the way the callers' error mapping reads it.
 */
class AppConfig(private val errorMapper: ZapiErrorMapper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            // peekBody copies the body, so the caller can still read the original response's body.
            val error = errorMapper.mapResponse(retrofit2.Response.error<Any>(response.peekBody(Long.MAX_VALUE), response))
            Logger.w(LOG_TAG, "${chain.request().url.encodedPath}: HTTP ${response.code}, error code ${error.code}")
        }
        return response
    }

    private companion object {
        const val LOG_TAG = "AppConfig"
    }
}
