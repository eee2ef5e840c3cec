/*
 * Supplies ServiceApi through NetworkModule.provideServiceApi, resolving a Retrofit instance from
 * its provider on each get(). Its shape matches RetrofitServiceFactory except for the service type
 * and module method; a null result throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import api.ServiceApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceApiFactory implements Factory<ServiceApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServiceApi get() {
    return provideServiceApi(module, retrofitProvider.get());
  }

  public static ServiceApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceApiFactory(module, retrofitProvider);
  }

  public static ServiceApi provideServiceApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideServiceApi(retrofit));
  }
}
