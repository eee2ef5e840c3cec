/*
 * Builds a DeviceInfoProvider from a Context and a GoogleApiAvailability through
 * AppModule.provideDeviceInfoProvider. Both inputs come from providers resolved inside get(). The
 * GoogleApiAvailability provider can be a GoogleApiAvailabilityFactory, because a Dagger Factory
 * is itself a Provider.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvonex.android.coremodule.util.DeviceInfoProvider;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DeviceInfoProvider through AppModule.provideDeviceInfoProvider. Its inputs are a
 * Context and GoogleApiAvailability.
 */
public final class PlayServicesCheckerFactory implements Factory<DeviceInfoProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the second module argument. In get() it is resolved after contextProvider.
   */
  private final Provider<GoogleApiAvailability> availabilityProvider;

  public PlayServicesCheckerFactory(AppModule module,
      Provider<Context> contextProvider, Provider<GoogleApiAvailability> availabilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.availabilityProvider = availabilityProvider;
  }

  public static PlayServicesCheckerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<GoogleApiAvailability> availabilityProvider) {
    return new PlayServicesCheckerFactory(module, contextProvider, availabilityProvider);
  }

  /**
   * The argument order is context, then availability, matching the module method. The result goes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static DeviceInfoProvider providePlayServicesChecker(AppModule instance, Context context,
      GoogleApiAvailability availability) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceInfoProvider(context, availability));
  }

  /**
   * Each call resolves the Context, then the availability, then calls the module. If the module
   * returns a null DeviceInfoProvider, the static helper throws a NullPointerException.
   */
  @Override
  public DeviceInfoProvider get() {
    return providePlayServicesChecker(module, contextProvider.get(), availabilityProvider.get());
  }
}
