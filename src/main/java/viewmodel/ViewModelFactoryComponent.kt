package viewmodel

import androidx.lifecycle.ViewModelProvider
import app.factory.ViewModelFactoryProvider
import com.lanvonex.core.dagger.application.EmptyDaggerModule
import com.lanvonex.core.dagger.application.EmptyModule
import dagger.internal.Preconditions

/**
 * The ViewModel factory's component, written out as Dagger generates it: its view-model and
 * repository modules bind nothing yet, so its factory makes ViewModels by their no-argument
 * constructors.
 */
class ViewModelFactoryComponent private constructor() : ViewModelFactoryProvider {
    override fun getViewModelFactory(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()

    class Builder internal constructor() {
        private var viewModelModule: EmptyDaggerModule? = null
        private var repositoryModule: EmptyModule? = null

        fun viewModelModule(viewModelModule: EmptyDaggerModule): Builder =
            apply { this.viewModelModule = Preconditions.checkNotNull(viewModelModule) }

        fun repositoryModule(repositoryModule: EmptyModule): Builder =
            apply { this.repositoryModule = Preconditions.checkNotNull(repositoryModule) }

        fun build(): ViewModelFactoryProvider = ViewModelFactoryComponent()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
