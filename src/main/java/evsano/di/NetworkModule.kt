/*
 * Assembles the objects that talk to the session API: a default Gson, one Retrofit instance, and
 * the V2 and V3 session API proxies that Retrofit generates. The Retrofit instance combines a base
 * URL, that Gson, RxJava2 call adapters and a supplied OkHttp client. Both API factories take that
 * Retrofit, so it must be built first.
 */
package evsano.di

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import sessionapi.SessionV2Api
import sessionapi.SessionV3Api
import zapi.ZapiBaseUrl

/* A module for creating networking dependencies. */
class NetworkModule {

    fun createGson(): Gson {
        return Gson()
    }

    /**
     * The ZapiBaseUrl supplies the base URL through its url property.
     */
    fun createRetrofit(
            zapiBaseUrl: ZapiBaseUrl,
            gson: Gson,
            okHttpClient: OkHttpClient
    ): Retrofit {
        // Calls through the generated APIs run on this OkHttp client, and their bodies are
        // converted with this Gson.
        return Retrofit.Builder()
                .baseUrl(zapiBaseUrl.url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // call adapter factory
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    fun createSessionV2Api(retrofit: Retrofit): SessionV2Api =
            retrofit.create(SessionV2Api::class.java)

    fun createSessionV3Api(retrofit: Retrofit): SessionV3Api =
            retrofit.create(SessionV3Api::class.java)
}
