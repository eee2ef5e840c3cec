/*
 * Builds a Kotlin function from AdEventHandler.AdEventPayload to Unit by handing an
 * ExtendedAppConfig to AdModule.provideAdTracker. Each get() call pulls the config from its
 * provider and calls the module again, so any reuse of the function depends on how the provider is
 * scoped.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.ztracker.elvavia.ad.AdEventHandler;

import app.core.ids.ExtendedAppConfig;
import javax.inject.Provider;
import kotlin.Unit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.functions.Function1;

public final class AdTrackerFactory2 implements Factory<Function1<AdEventHandler.AdEventPayload, Unit>> {
  private final AdModule module;

  private final Provider<ExtendedAppConfig> dependencyProvider;

  public AdTrackerFactory2(AdModule module,
      Provider<ExtendedAppConfig> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  public static AdTrackerFactory2 create(AdModule module,
      Provider<ExtendedAppConfig> dependencyProvider) {
    return new AdTrackerFactory2(module, dependencyProvider);
  }

  /**
   * Usable without a factory instance. If the module returns a null function,
   * checkNotNullFromProvides throws a NullPointerException instead of returning it.
   */
  public static Function1<AdEventHandler.AdEventPayload, Unit> provideAdTracker(AdModule instance,
      ExtendedAppConfig dependency) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdTracker(dependency));
  }

  @Override
  public Function1<AdEventHandler.AdEventPayload, Unit> get() {
    return provideAdTracker(module, dependencyProvider.get());
  }
}
