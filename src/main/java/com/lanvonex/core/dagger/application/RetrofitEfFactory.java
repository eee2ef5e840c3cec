/*
 * Turns a Retrofit into an EfApi through NetworkModule.retrofitEf. get() fetches the Retrofit from
 * its provider, and the static provideRetrofitEf null-checks the module's answer.
 */
package com.lanvonex.core.dagger.application;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rest.EfApi;
import retrofit2.Retrofit;

public final class RetrofitEfFactory implements Factory<EfApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitEfFactory(
          final NetworkModule module,
          final Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitEfFactory create(
      final NetworkModule module,
      final Provider<Retrofit> retrofitProvider) {
    return new RetrofitEfFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance when a Retrofit is already at hand; a null EfApi throws a
   * NullPointerException.
   */
  public static EfApi provideRetrofitEf(final NetworkModule module, final Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.retrofitEf(retrofit));
  }

    @Override
    public EfApi get() {
        // One Retrofit lookup happens per call.
        return provideRetrofitEf(module, retrofitProvider.get());
    }
}
