/*
 * Builds an ExternalComponent from a Retrofit instance through NetworkModule.externalComponent.
 * get() obtains the Retrofit from its provider, and the static provideExternalComponent
 * null-checks what the module returns.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.external.ExternalComponent;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ExternalComponentFactory implements Factory<ExternalComponent> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExternalComponentFactory(
          final NetworkModule module,
          final Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ExternalComponentFactory create(
      final NetworkModule module,
      final Provider<Retrofit> retrofitProvider) {
    return new ExternalComponentFactory(module, retrofitProvider);
  }

  /**
   * Callers that already hold a Retrofit can use this method directly; a null component from the
   * module raises a NullPointerException.
   */
  public static ExternalComponent provideExternalComponent(final NetworkModule module, final Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.externalComponent(retrofit));
  }

    @Override
    public ExternalComponent get() {
        // The Retrofit is requested afresh from its provider on every call.
        return provideExternalComponent(module, retrofitProvider.get());
    }
}
