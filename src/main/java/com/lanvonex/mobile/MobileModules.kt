/*
 * Gives out the modules the app's components are built from, each function making a new instance
 * on every call, and wires the mobile app's own injection.
 */
package com.lanvonex.mobile

import com.lanvonex.core.dagger.application.CoreModule
import com.lanvonex.core.dagger.application.EmptyDaggerModule
import com.lanvonex.core.dagger.application.EmptyModule
import notifications.Notifications

/**
 * The modules the mobile app builds its components from, and its own injection.
 */
object MobileModules {
    fun coreModule(): CoreModule = CoreModule()

    fun platformModule(): EmptyDaggerModule = EmptyDaggerModule()

    fun dataModule(): EmptyModule = EmptyModule()

    fun viewModelModule(): EmptyDaggerModule = EmptyDaggerModule()

    fun repositoryModule(): EmptyModule = EmptyModule()

    /**
     * The application's graph injects the base application's fields, then the mobile app's own.
     */
    fun inject(app: MobileApp) {
        // The component first injects the base application's fields; then notifications is created
        // and easyCastComponent is taken from that same component.
        val component = app.daggerComponent
        component.inject(app)
        app.notifications = Notifications(app)
        app.easyCastComponent = component.easyCastComponent()
    }
}
