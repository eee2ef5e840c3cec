/*
 * Produces an AppRestarter.RestartAction on demand. get() takes a Context from its provider, hands
 * it to ServiceModule.provideRestartAction and returns the result after a null check. The factory
 * keeps only the module and the Context provider, so every call repeats this chain.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import restart.AppRestarter;

/**
 * Supplies the AppRestarter.RestartAction built by the ServiceModule from a Context.
 */
public final class ServiceRfFactory implements Factory<AppRestarter.RestartAction> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceRfFactory(final ServiceModule module, final Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ServiceRfFactory create(
      final ServiceModule module, final Provider<Context> contextProvider) {
    return new ServiceRfFactory(module, contextProvider);
  }

  /**
   * Rejects a null action from module.provideRestartAction.
   */
  public static AppRestarter.RestartAction provideServiceRf(
          final ServiceModule module, final Context context) {
    return Preconditions.checkNotNull(
        module.provideRestartAction(context));
  }

    @Override
    public AppRestarter.RestartAction get() {
        // The Context is resolved from its provider at call time rather than held by the factory.
        return provideServiceRf(module, contextProvider.get());
    }
}
