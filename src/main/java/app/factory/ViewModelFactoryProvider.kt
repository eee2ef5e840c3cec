/*
 * Declares a source of a ViewModelProvider.Factory, made by a fluent builder that takes a session
 * manager and Retrofit before build.
 */
package app.factory

import androidx.lifecycle.ViewModelProvider
import retrofit2.Retrofit
import sessionmanager.ZSessionManager

interface ViewModelFactoryProvider {
    fun getViewModelFactory(): ViewModelProvider.Factory

    interface Builder {
        fun withSessionManager(sessionManager: ZSessionManager): Builder

        fun withRetrofit(retrofit: Retrofit): Builder

        fun build(): ViewModelFactoryProvider
    }
}
