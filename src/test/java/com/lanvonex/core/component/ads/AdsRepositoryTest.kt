/*
 * Checks that AdsRepository serves ads only to a logged-in session. One OkHttpClient with a
 * persistent cookie jar is shared by the SessionManager and the Retrofit behind the repository, so
 * whatever session the manager sets up is the session the ad calls carry. The single test runs
 * anonymous first, then logged in, in that order. It checks the banner's unit and sizes and that
 * the stream side ad targets the given stream URL.
 */
package com.lanvonex.core.component.ads

import android.content.Context
import backend.Exchange
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import json.GsonProvider
import network.ZapiErrorMapper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import testing.BackendStandIn
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import zapi.ZapiBaseUrl

@RunWith(RobolectricTestRunner::class)
class AdsRepositoryTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The shared client is what carries the login into the repository's requests.
     */
    private val http = OkHttpClient.Builder().cookieJar(PersistentCookieJar(context)).build()
    private val session = SessionManager(context, SessionProvider("tenant-a"), ZapiBaseUrl(backend.server.baseUrl().toHttpUrl()), http)
    private val repository = AdsRepository(
        Retrofit.Builder().baseUrl(backend.server.baseUrl()).client(http)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ServiceHeaderProvider::class.java)
    )


    @Test
    fun signedInUserGetsTheBannerAndTheStreamsSideAdAndAnonymousUserNone() {
        // After hello alone the session is anonymous, and the banner call fails with
        // ERROR_NO_SESSION.
        session.hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
        val error = repository.channelsBanner().test().await().errors().single()
        assertEquals(Exchange.ERROR_NO_SESSION, ZapiErrorMapper(GsonProvider.get()).mapError(error).code)

        // After login the same repository succeeds without being rebuilt, because only the cookies
        // changed.
        session.login("anna@example.org", "anna-pass-1").blockingGet()
        val banner = repository.channelsBanner().blockingGet()
        assertEquals("/0000/app/channels_banner", banner.adUnitId)
        // Each size is a pair of numbers, and the banner offers two sizes.
        assertEquals(listOf(listOf(320, 50), listOf(320, 100)), banner.sizesList)
        // The banner carries no targeting.
        assertNull(banner.targetInfo)

        val sideAd = repository.fetchAd("http://stream.example/live.mp4").blockingGet()
        assertEquals("/0000/app/tv_side", sideAd.adUnitId)
        // The side ad's targeting passes back the requested stream URL under the key stream_url.
        assertEquals("http://stream.example/live.mp4", sideAd.targetInfo!!.customTargetingParameters!!["stream_url"])
    }
}
