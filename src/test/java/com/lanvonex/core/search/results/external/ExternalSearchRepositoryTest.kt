/*
 * Runs external search end to end against the backend rule's server, using real networking,
 * session handling and result mapping. A hello opens the session first. The repository then sends
 * each query through the Retrofit service and maps the hits into results with titles. The test
 * checks that different queries return different, ordered result lists, and that a query without
 * hits gives an empty list rather than an error.
 */
package com.lanvonex.core.search.results.external

import android.content.Context
import app.core.ids.AppPrefs
import app.core.ids.ExtendedAppConfig
import app.util.ZapiImageUrlFactory
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.lanvonex.core.component.external.GetExternalContentActionUseCase
import com.lanvonex.core.provider.ZapiUrlProvider
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import json.GsonProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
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
import storage.LocalStorageManager
import zapi.ZapiBaseUrl

@RunWith(RobolectricTestRunner::class)
class ExternalSearchRepositoryTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One client, and so one cookie jar, serves both the session manager and the Retrofit service,
     * so cookies set by hello go with the search requests.
     */
    private val http = OkHttpClient.Builder().cookieJar(PersistentCookieJar(context)).build()
    /**
     * Session requests go to the same server base URL as the search service.
     */
    private val session = SessionManager(context, SessionProvider("tenant-a"), ZapiBaseUrl(backend.server.baseUrl().toHttpUrl()), http)
    private val appPrefs = AppPrefs(context.getSharedPreferences("search-test", Context.MODE_PRIVATE))
    /**
     * The config uses its own preferences file and local storage, and it also feeds the image URL
     * provider below.
     */
    private val config = ExtendedAppConfig(appPrefs, LocalStorageManager(context))
    private val repository = ExternalSearchRepository(
        config,
        Retrofit.Builder().baseUrl(backend.server.baseUrl()).client(http)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ServiceHeaderProvider::class.java),
        session,
        ExternalSearchResultFactory(ZapiImageUrlFactory(ZapiUrlProvider(config, appPrefs)), GetExternalContentActionUseCase(context.packageManager))
    )


    @Test
    fun twoQueriesGiveTheirOwnResultsAndAQueryWithoutHitsNone() {
        // The hello must complete before any search, and blockingGet waits for it.
        session.hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()

        // Matching ignores case: NEWS finds both News titles, returned in this order.
        assertEquals(listOf("News 24", "News at the Hour"), repository.search("NEWS").blockingGet().map { it.title })
        assertEquals(listOf("Wild Rivers"), repository.search("rivers").blockingGet().map { it.title })
        // A query with no hits gives an empty list, not an error.
        assertEquals(emptyList<String>(), repository.search("no such title").blockingGet())
    }
}
