package com.lanvonex.core.dagger.application;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import services.StringProvider;
import services.ZaService;
import stores.Store;

/**
 * Builds the ZaService from a Context, a StringProvider and a stores.Store; this is a different
 * Store from clients.Store.
 */
public final class ServiceZaFactory implements Factory<ZaService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<StringProvider> serviceProvider;

  private final Provider<Store> storeProvider;

  public ServiceZaFactory(
          final ServiceModule module, final Provider<Context> contextProvider,
          final Provider<StringProvider> serviceProvider, final Provider<Store> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  public static ServiceZaFactory create(
      final ServiceModule module, final Provider<Context> contextProvider,
      final Provider<StringProvider> serviceProvider, final Provider<Store> storeProvider) {
    return new ServiceZaFactory(module, contextProvider, serviceProvider, storeProvider);
  }

  /**
   * A null ZaService from module.zaService is rejected here.
   */
  public static ZaService provideServiceZa(
          final ServiceModule module, final Context context,
          final StringProvider service, final Store store) {
    return Preconditions.checkNotNull(
        module.zaService(context, service, store));
  }

    @Override
    public ZaService get() {
        // The providers are resolved in the order context, string provider, store on each call.
        return provideServiceZa(module, contextProvider.get(), serviceProvider.get(), storeProvider.get());
    }
}
