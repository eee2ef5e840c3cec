/*
 * Application entry point that builds the mobile dependency graphs and starts Braze notifications
 * when configured. provideComponent builds component graphs on request from MobileModules, and the
 * injected notifications and cast component are exposed through the provider interfaces. onCreate
 * calls the base class first, then reads configProvider to decide whether notifications start.
 */
package com.lanvonex.mobile

import android.content.Context
import android.content.ContextWrapper
import app.core.ids.BaseApplication
import com.lanvonex.core.App
import com.braze.BrazeActivityLifecycleCallbackListener
import component.ComponentProvider
import di.AppComponent
import di.DaggerAppComponent
import easycast.EasyCastComponent
import easycast.EasyCastProvider
import javax.inject.Inject
import kotlin.reflect.KClass
import notifications.Notifications
import viewmodel.ViewModelFactoryComponent
import app.factory.ViewModelFactoryProvider

class MobileApp : BaseApplication(), EasyCastProvider, ComponentProvider, App {
    @Inject
    lateinit var notifications: Notifications

    @Inject
    lateinit var easyCastComponent: EasyCastComponent

    /** The graph that parts the system starts on their own (the telemetry upload worker) inject from. */
    override val applicationComponent: App.ApplicationComponent
        get() = daggerComponent as App.ApplicationComponent

    override fun provideEasyCastComponent(): EasyCastComponent {
        return easyCastComponent
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> provideComponent(kClass: KClass<*>): T = when (kClass) {
        AppComponent::class -> DaggerAppComponent.builder()
            .coreModule(MobileModules.coreModule())
            .platformModule(MobileModules.platformModule())
            .dataModule(MobileModules.dataModule())
            .context(applicationContext)
            .build()
        ViewModelFactoryProvider::class -> ViewModelFactoryComponent.builder()
            .viewModelModule(MobileModules.viewModelModule())
            .repositoryModule(MobileModules.repositoryModule())
            .withSessionManager(daggerComponent.evsaNoManager())
            .withRetrofit(daggerComponent.retrofit())
            .build()
        else -> throw IllegalArgumentException("The Mobile app cannot provide this component. It's not defined")
    } as T

    override fun wrap(base: Context): ContextWrapper? = null

    override fun injectComponent() {
        MobileModules.inject(this)
    }

    override fun onCreate() {
        super.onCreate()
        // notifications is lateinit, so it must already be injected here, or reading it throws.
        if (configProvider.isBrazeEnabled()) {
            notifications.initialize()
            registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
        }
    }
}
