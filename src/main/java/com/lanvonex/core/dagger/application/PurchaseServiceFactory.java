package com.lanvonex.core.dagger.application;

import android.app.Application;

import com.lanvonex.android.iab.purchase.PurchaseService;

/**
 * Provides PurchaseService through ServiceModule, which builds it with
 * PurchaseService.Factory.create.
 */
public final class PurchaseServiceFactory implements kk.e_2<PurchaseService> {
    private final fm.a_2<Application> applicationProvider;
    private final ServiceModule serviceModule;

    public PurchaseServiceFactory(
        ServiceModule serviceModule,
        fm.a_2<Application> applicationProvider
    ) {
        this.serviceModule = serviceModule;
        this.applicationProvider = applicationProvider;
    }

    public static PurchaseServiceFactory create(
        ServiceModule serviceModule,
        fm.a_2<Application> applicationProvider
    ) {
        return new PurchaseServiceFactory(serviceModule, applicationProvider);
    }

    /**
     * The application is the only input; the static form lets callers build the service without
     * this factory.
     */
    public static PurchaseService providePurchaseService(ServiceModule serviceModule, Application application) {
        return kk.h_2.e(serviceModule.providePurchaseService(application));
    }

    @Override
    public PurchaseService get() {
        return providePurchaseService(
            serviceModule,
            applicationProvider.get()
        );
    }
}
