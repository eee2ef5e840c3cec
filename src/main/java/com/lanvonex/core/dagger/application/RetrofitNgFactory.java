/*
 * Turns a Retrofit into an NgApi through NetworkModule.retrofitNg, in the same way as the EfApi
 * factory. get() pulls the Retrofit from its provider, and the static provideRetrofitNg
 * null-checks the result.
 */
package com.lanvonex.core.dagger.application;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import remote.NgApi;
import retrofit2.Retrofit;

public final class RetrofitNgFactory implements Factory<NgApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitNgFactory(
          final NetworkModule module,
          final Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitNgFactory create(
      final NetworkModule module,
      final Provider<Retrofit> retrofitProvider) {
    return new RetrofitNgFactory(module, retrofitProvider);
  }

  /**
   * A null NgApi from retrofitNg fails here with a NullPointerException before any caller can use
   * it.
   */
  public static NgApi provideRetrofitNg(final NetworkModule module, final Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.retrofitNg(retrofit));
  }

    @Override
    public NgApi get() {
        return provideRetrofitNg(module, retrofitProvider.get());
    }
}
