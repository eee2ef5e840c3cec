/*
 * Declares an injector that fills a SessionManager, with a builder taking the context, base URL,
 * OkHttp client and session config before build returns the component.
 */
package evsano.di

import android.content.Context
import okhttp3.OkHttpClient
import session.SessionManager
import sessionconfig.SessionProvider
import zapi.ZapiBaseUrl

interface SessionComponent  {

    fun inject(target: SessionManager)

    interface Builder {


        fun setContext(context: Context): Builder
        fun setBaseUrl(baseUrl: ZapiBaseUrl): Builder

        fun build(): SessionComponent

        fun setOkHttpClient(okHttpClient: OkHttpClient): Builder
        fun setConfig(config: SessionProvider): Builder
    }

}
