/*
 * Supplies EpgService by resolving a Retrofit instance, a ServiceHeaderProvider and a
 * ZapiErrorMapper, the types RetrofitServiceFactory and GsonBoundFactory produce, and handing them
 * to NetworkModule.provideEpgService. Each get() re-reads all three providers, so objects are
 * shared only if those providers share them. A null service from the module fails with
 * NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgService;
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ZapiErrorMapper;
import retrofit2.Retrofit;

public final class EpgServiceFactory implements Factory<EpgService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ServiceHeaderProvider> serviceProvider;

  private final Provider<ZapiErrorMapper> bridgeProvider;

  public EpgServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider,
      Provider<ServiceHeaderProvider> serviceProvider, Provider<ZapiErrorMapper> bridgeProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.serviceProvider = serviceProvider;
    this.bridgeProvider = bridgeProvider;
  }

  @Override
  public EpgService get() {
    // Java evaluates these arguments left to right, so Retrofit is fetched first, then the header
    // provider, then the error mapper.
    return provideEpgService(module, retrofitProvider.get(), serviceProvider.get(), bridgeProvider.get());
  }

  public static EpgServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider, Provider<ServiceHeaderProvider> serviceProvider,
      Provider<ZapiErrorMapper> bridgeProvider) {
    return new EpgServiceFactory(module, retrofitProvider, serviceProvider, bridgeProvider);
  }

  public static EpgService provideEpgService(NetworkModule instance, Retrofit retrofit,
      ServiceHeaderProvider retrofitService, ZapiErrorMapper bridge) {
    return Preconditions.checkNotNull(instance.provideEpgService(retrofit, retrofitService, bridge));
  }
}
