/*
 * Hands out the GoogleApiAvailability that AppModule.provideGoogleApiAvailability returns, with no
 * input besides the module itself.
 */
package com.lanvonex.core.dagger.application;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleApiAvailabilityFactory implements Factory<GoogleApiAvailability> {
  private final AppModule module;

  public GoogleApiAvailabilityFactory(AppModule module) {
    this.module = module;
  }

  public static GoogleApiAvailabilityFactory create(AppModule module) {
    return new GoogleApiAvailabilityFactory(module);
  }

  /**
   * The module result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static GoogleApiAvailability provideGoogleApiAvailability(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleApiAvailability());
  }

  /**
   * Calls the module on every request, so whether the same instance comes back each time depends
   * only on what the module method returns.
   */
  @Override
  public GoogleApiAvailability get() {
    return provideGoogleApiAvailability(module);
  }
}
