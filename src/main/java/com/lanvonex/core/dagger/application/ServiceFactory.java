package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.retrofit.ServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ni.ConnectivityMonitor;
import nd.Service;
import retrofit2.z_2;

/**
 * Supplies Service from NetworkModule. It needs a Retrofit instance, an interceptor and a
 * connectivity monitor.
 */
public final class ServiceFactory implements Factory<Service> {
  private final NetworkModule module;

  private final Provider<z_2> retrofitProvider;

  private final Provider<ServiceInterceptor> interceptorProvider;

  /**
   * The name says converter, but this provider yields a ConnectivityMonitor. That value goes to
   * the third argument of provideService.
   */
  private final Provider<ConnectivityMonitor> converterProvider;

  public ServiceFactory(NetworkModule module,
      Provider<z_2> retrofitProvider, Provider<ServiceInterceptor> interceptorProvider,
      Provider<ConnectivityMonitor> converterProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.interceptorProvider = interceptorProvider;
    this.converterProvider = converterProvider;
  }

  public static ServiceFactory create(NetworkModule module,
      Provider<z_2> retrofitProvider, Provider<ServiceInterceptor> interceptorProvider,
      Provider<ConnectivityMonitor> converterProvider) {
    return new ServiceFactory(module, retrofitProvider, interceptorProvider, converterProvider);
  }

  /**
   * The argument order must match NetworkModule.provideService: retrofit, interceptor, then
   * monitor. All three types differ, so a swapped argument fails to compile.
   */
  public static Service provideService(NetworkModule instance, z_2 retrofit,
      ServiceInterceptor interceptor, ConnectivityMonitor connectivityMonitor) {
    return Preconditions.e(instance.provideService(retrofit, interceptor, connectivityMonitor));
  }

  @Override
  public Service get() {
    // Each provider is resolved once per call, in argument order, before the module runs.
    return provideService(module, retrofitProvider.get(), interceptorProvider.get(), converterProvider.get());
  }
}
