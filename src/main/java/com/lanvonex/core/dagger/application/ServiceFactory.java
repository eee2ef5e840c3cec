package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgService;
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ZapiErrorMapper;
import retrofit2.Retrofit;

/**
 * Supplies the guide's EpgService from NetworkModule. It needs a Retrofit instance, the header API and a
 * connectivity monitor.
 */
public final class ServiceFactory implements Factory<EpgService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ServiceHeaderProvider> interceptorProvider;

  /**
   * The name says converter, but this provider yields a ZapiErrorMapper. That value goes to
   * the third argument of provideService.
   */
  private final Provider<ZapiErrorMapper> converterProvider;

  public ServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider, Provider<ServiceHeaderProvider> interceptorProvider,
      Provider<ZapiErrorMapper> converterProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.interceptorProvider = interceptorProvider;
    this.converterProvider = converterProvider;
  }

  public static ServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider, Provider<ServiceHeaderProvider> interceptorProvider,
      Provider<ZapiErrorMapper> converterProvider) {
    return new ServiceFactory(module, retrofitProvider, interceptorProvider, converterProvider);
  }

  /**
   * The argument order must match NetworkModule.provideEpgService: retrofit, interceptor, then
   * monitor. All three types differ, so a swapped argument fails to compile.
   */
  public static EpgService provideService(NetworkModule instance, Retrofit retrofit,
      ServiceHeaderProvider interceptor, ZapiErrorMapper errorMapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgService(retrofit, interceptor, errorMapper));
  }

  @Override
  public EpgService get() {
    // Each provider is resolved once per call, in argument order, before the module runs.
    return provideService(module, retrofitProvider.get(), interceptorProvider.get(), converterProvider.get());
  }
}
