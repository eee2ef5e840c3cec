/*
 * Builds the network graph's factories by hand, in the order Dagger would, with the zapi.url
 * system property pointed at an in-process backend. It then drives the resulting session manager
 * through hello and two logins. A second test checks that ZapiUrlProvider prefers a stored URL.
 * After each test, the property is cleared and the server stopped, so neither leaks into the next
 * test.
 */
package com.lanvonex.core.dagger.application

import android.app.Application
import android.content.Context
import app.core.ids.AppInfo
import app.core.ids.AppPrefs
import app.core.ids.ExtendedAppConfig
import app.core.ids.NoOpDevSettings
import backend.BackendServer
import backend.Exchange
import com.lanvonex.core.provider.ZapiUrlProvider
import json.GsonProvider
import network.ZapiErrorMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sessionmodel.HelloRequestParams
import storage.LocalStorageManager

@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val prefs = context.getSharedPreferences("network-test", Context.MODE_PRIVATE)
    private val appPrefs = AppPrefs(prefs)
    private val urls = ZapiUrlProvider(ExtendedAppConfig(appPrefs, LocalStorageManager(context)), appPrefs)

    @After
    fun stop() {
        System.clearProperty("zapi.url")
        server.stop()
    }

    @Test
    fun theGraphsSessionManagerWorksAgainstTheBackendThePropertyNames() {
        System.setProperty("zapi.url", server.baseUrl())
        val okHttp = OkHttpModule()
        // Each factory call takes the module instance first, then the dependencies it needs. The
        // cookie jar, socket factory, client, config and recording are all built here the same
        // way.
        val client = OkHttpClientFactory.provideOkHttpClient(
            okHttp, context, CookieJarFactory.provideCookieJar(okHttp, context), SocketFactoryFactory.provideSocketFactory(okHttp),
            ClientFactory.provideClient(okHttp, GsonBoundFactory.provideBridge(okHttp, GsonProvider.get())),
            ConfigProviderFactory.provideConfig(okHttp), RecordingFactory.provideRecording(okHttp, AppInfo()), AppInfo(), NoOpDevSettings
        )
        val network = NetworkModule()
        val session = StorageFactory.provideStorage(
            network, context, UserSessionFactory.provideUserSession(network), PreferencesFactory.providePreferences(network, urls), client
        )
        // hello must succeed before login, and blockingGet makes sure it has.
        session.hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()

        // await() waits for the login to end, and single() requires exactly one error. The mapper
        // then turns that error into the backend's login-failed code.
        val error = session.login("anna@example.org", "wrong").test().await().errors().single()
        assertEquals(Exchange.ERROR_LOGIN_FAILED, ZapiErrorMapper(GsonProvider.get()).mapError(error).code)
        assertEquals("acc-anna", session.login("anna@example.org", "anna-pass-1").blockingGet().accountId)
    }

    @Test
    fun aStoredBaseUrlWinsOverTheProperty() {
        System.setProperty("zapi.url", server.baseUrl())
        // The stored "zapi_url" preference is written with commit(), so the provider sees it at
        // once and picks it over the system property.
        prefs.edit().putString("zapi_url", "http://backend.test/").commit()

        assertEquals("http://backend.test/", urls.createDefaultHttpUrl().toString())
    }
}
