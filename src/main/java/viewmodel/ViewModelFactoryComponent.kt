/*
 * Supplies a ViewModelProvider.Factory that builds AccountViewModel from the session manager and
 * Retrofit this component holds, and any other ViewModel through NewInstanceFactory. Instances
 * come only from builder(), whose build() demands both dependencies first.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.factory.ViewModelFactoryProvider
import com.lanvonex.account_management.viewmodel.AccountViewModel
import com.lanvonex.core.dagger.application.EmptyDaggerModule
import com.lanvonex.core.dagger.application.EmptyModule
import dagger.internal.Preconditions
import retrofit2.Retrofit
import sessionmanager.ZSessionManager

/**
 * The ViewModel factory's component, written out as Dagger generates it: its view-model and
 * repository modules bind nothing yet; the account view model is made over the session manager
 * and Retrofit the builder is given, other ViewModels by their no-argument constructors.
 */
class ViewModelFactoryComponent private constructor(
    private val sessionManager: ZSessionManager,
    private val retrofit: Retrofit
) : ViewModelFactoryProvider {
    /**
     * A new factory object on each call; all of them share this component's session manager and
     * Retrofit.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Only an exact class match gets the account view model, so the cast to T holds; any other
        // class needs a public no-argument constructor, or NewInstanceFactory throws.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == AccountViewModel::class.java) AccountViewModel(sessionManager, retrofit) as T
            else ViewModelProvider.NewInstanceFactory().create(modelClass)
    }

    class Builder internal constructor() : ViewModelFactoryProvider.Builder {
        private var viewModelModule: EmptyDaggerModule? = null
        private var repositoryModule: EmptyModule? = null
        private var sessionManager: ZSessionManager? = null
        private var retrofit: Retrofit? = null

        /**
         * Each setter rejects null at once through checkNotNull, which matters for Java callers,
         * and returns the builder for chaining.
         */
        fun viewModelModule(viewModelModule: EmptyDaggerModule): Builder =
            apply { this.viewModelModule = Preconditions.checkNotNull(viewModelModule) }

        fun repositoryModule(repositoryModule: EmptyModule): Builder =
            apply { this.repositoryModule = Preconditions.checkNotNull(repositoryModule) }

        override fun withSessionManager(sessionManager: ZSessionManager): Builder =
            apply { this.sessionManager = Preconditions.checkNotNull(sessionManager) }

        override fun withRetrofit(retrofit: Retrofit): Builder =
            apply { this.retrofit = Preconditions.checkNotNull(retrofit) }

        override fun build(): ViewModelFactoryProvider {
            // Throws IllegalStateException if either dependency was never set, so the non-null
            // assertions below cannot fail.
            Preconditions.checkBuilderRequirement(sessionManager, ZSessionManager::class.java)
            Preconditions.checkBuilderRequirement(retrofit, Retrofit::class.java)
            return ViewModelFactoryComponent(sessionManager!!, retrofit!!)
        }
    }

    companion object {
        /**
         * Each call returns a fresh builder with nothing set.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
