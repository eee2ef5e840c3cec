/*
 * Supplies PurchaseService through ServiceModule.providePurchaseService, which hands the
 * Application to PurchaseService.Factory.create. get() resolves the Application from the stored
 * provider and passes it, with the module, to the static providePurchaseService. A null result
 * throws NullPointerException via checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;

import com.lanvonex.android.iab.purchase.PurchaseService;

public final class PurchaseServiceFactory implements dagger.internal.Factory<PurchaseService> {
    /**
     * Resolved on each get(), so the Application is not needed when the factory is created.
     */
    private final javax.inject.Provider<Application> applicationProvider;
    private final ServiceModule serviceModule;

    public PurchaseServiceFactory(
        ServiceModule serviceModule,
        javax.inject.Provider<Application> applicationProvider
    ) {
        this.serviceModule = serviceModule;
        this.applicationProvider = applicationProvider;
    }

    public static PurchaseServiceFactory create(
        ServiceModule serviceModule,
        javax.inject.Provider<Application> applicationProvider
    ) {
        return new PurchaseServiceFactory(serviceModule, applicationProvider);
    }

    public static PurchaseService providePurchaseService(ServiceModule serviceModule, Application application) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.providePurchaseService(application));
    }

    @Override
    public PurchaseService get() {
        return providePurchaseService(
            serviceModule,
            applicationProvider.get()
        );
    }
}
