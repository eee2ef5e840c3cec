/*
 * Supplies a TokenRequester by resolving a Context, a DeviceInfoProvider and a DeviceTypeProvider
 * and passing them to AppModule.provideLoginHandler. Each get() resolves all three providers and
 * calls the module method again, so whether the result is reused depends on how the providers and
 * this factory are scoped where they are wired.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.android.coremodule.util.DeviceTypeProvider;
import javax.inject.Provider;
import advertising.TokenRequester;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationServiceFactory implements Factory<TokenRequester> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceInfoProvider> utilProvider;

  private final Provider<DeviceTypeProvider> helperProvider;

  public ApplicationServiceFactory(
      AppModule component,
      Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> utilProvider,
      Provider<DeviceTypeProvider> helperProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.utilProvider = utilProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public TokenRequester get() {
    // Arguments are evaluated left to right, so the context is resolved first; if any provider
    // throws, provideLoginHandler is never reached.
    return provideInstance(component, contextProvider.get(), utilProvider.get(), helperProvider.get());
  }

  public static ApplicationServiceFactory create(
      AppModule component,
      Provider<Context> contextProvider,
      Provider<DeviceInfoProvider> utilProvider,
      Provider<DeviceTypeProvider> helperProvider) {
    return new ApplicationServiceFactory(component, contextProvider, utilProvider, helperProvider);
  }

  public static TokenRequester provideInstance(
      AppModule component,
      Context context,
      DeviceInfoProvider utilProvider,
      DeviceTypeProvider helperProvider) {
    // If provideLoginHandler returns null, checkNotNullFromProvides throws NullPointerException,
    // so null never reaches the injector.
    return Preconditions.checkNotNullFromProvides(component.provideLoginHandler(context, utilProvider, helperProvider));
  }
}
