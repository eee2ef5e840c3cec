/*
 * Supplies the Android Application object to the dependency graph. get() forwards to the static
 * provideApplication, which asks the held AppModule on every call, so no instance is kept here and
 * a null from the module is rejected by the not-null check.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;

public final class ApplicationFactory implements dagger.internal.Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    /**
     * Returns whatever AppModule.provideApplication gives, after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static Application provideApplication(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideApplication());
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}
