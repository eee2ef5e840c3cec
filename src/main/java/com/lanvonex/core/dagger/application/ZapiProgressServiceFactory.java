/*
 * Creates ZapiProgressService by passing a Retrofit instance to
 * NetworkModule.provideZapiProgressService. Retrofit is the type RetrofitClientFactory produces.
 * Each get() first resolves a Retrofit from retrofitProvider and then asks the module for the
 * service.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ZapiProgressServiceFactory implements Factory<ZapiProgressService> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ZapiProgressServiceFactory(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  public static ZapiProgressServiceFactory create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ZapiProgressServiceFactory(networkModule, retrofitProvider);
  }

  public static ZapiProgressService provideZapiProgressService(NetworkModule networkModule,
      Retrofit retrofit) {
    // A null service from the module is turned into a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(networkModule.provideZapiProgressService(retrofit));
  }

  @Override
  public ZapiProgressService get() {
    return provideZapiProgressService(networkModule, retrofitProvider.get());
  }
}
