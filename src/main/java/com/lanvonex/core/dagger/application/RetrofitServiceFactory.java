/*
 * Supplies ServiceHeaderProvider through NetworkModule.provideRetrofitService, taking a Retrofit
 * instance from its provider each time get() runs. EpgServiceFactory consumes this same type as
 * its second input. A null return from the module is rejected with NullPointerException, both in
 * get() and when the static method is called directly.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitServiceFactory implements Factory<ServiceHeaderProvider> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServiceHeaderProvider get() {
    return provideRetrofitService(module, retrofitProvider.get());
  }

  public static RetrofitServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(module, retrofitProvider);
  }

  public static ServiceHeaderProvider provideRetrofitService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideRetrofitService(retrofit));
  }
}
