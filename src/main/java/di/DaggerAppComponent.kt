/*
 * Builds the application's component. Callers set modules and a context on the builder, and build
 * turns the context into the application and hands it to the core library's component builder.
 * Each setter returns the builder so calls chain, and build only succeeds once a context is set.
 */
package di

import android.content.Context
import app.core.ids.BaseApplication
import com.lanvonex.core.dagger.application.AppContextModule
import com.lanvonex.core.dagger.application.AppModule
import com.lanvonex.core.dagger.application.CoreModule
import com.lanvonex.core.dagger.application.EmptyDaggerModule
import com.lanvonex.core.dagger.application.EmptyModule
import dagger.internal.Preconditions
import com.lanvonex.core.dagger.application.AppComponent as ApplicationComponent

/**
 * Builds [AppComponent] as Dagger generates it: the application's graph over the application of
 * the given context and the given core module; the platform and data modules add nothing to it.
 */
object DaggerAppComponent {
    @JvmStatic
    fun builder(): Builder = Builder()

    class Builder internal constructor() {
        private var coreModule: CoreModule? = null
        private var platformModule: EmptyDaggerModule? = null
        private var dataModule: EmptyModule? = null
        private var context: Context? = null

        // Each setter rejects null at once through Dagger's checkNotNull, so a null argument fails
        // at the call, not at build.
        fun coreModule(coreModule: CoreModule): Builder = apply { this.coreModule = Preconditions.checkNotNull(coreModule) }

        fun platformModule(platformModule: EmptyDaggerModule): Builder =
            apply { this.platformModule = Preconditions.checkNotNull(platformModule) }

        fun dataModule(dataModule: EmptyModule): Builder = apply { this.dataModule = Preconditions.checkNotNull(dataModule) }

        fun context(context: Context): Builder = apply { this.context = Preconditions.checkNotNull(context) }

        fun build(): AppComponent {
            // context is the one required part; without it build throws here, before the cast
            // below.
            Preconditions.checkBuilderRequirement(context, Context::class.java)
            // The application context is used rather than the given context, and it must be a
            // BaseApplication or the cast throws.
            val application = context!!.applicationContext as BaseApplication
            return ApplicationComponent.newBuilder()
                .appModule(AppModule(application))
                .appContextModule(AppContextModule(application))
                .coreModule(coreModule ?: CoreModule())
                .build() as AppComponent
        }
    }
}
