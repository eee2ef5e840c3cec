/*
 * Turns a PinStorage into a PinManager by delegating to AppModule.providePinManager, and rejects a
 * null result through checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.pin.PinManager;
import pin.PinStorage;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps the PinStorage in a PinManager through the module; the store is resolved again on each get()
 * call.
 */
public final class PinManagerFactory implements Factory<PinManager> {
  private final AppModule component;

  private final Provider<PinStorage> pinStoreProvider;

  /**
   * Both arguments are kept as given; the PinStorage provider is not called until get(), so
   * constructing the factory never touches the store.
   */
  public PinManagerFactory(AppModule component, Provider<PinStorage> pinStoreProvider) {
    this.component = component;
    this.pinStoreProvider = pinStoreProvider;
  }

  @Override
  public PinManager get() {
    return provideInstance(component, pinStoreProvider.get());
  }

  public static PinManagerFactory create(AppModule component, Provider<PinStorage> pinStoreProvider) {
    return new PinManagerFactory(component, pinStoreProvider);
  }

  /**
   * Usable without a factory instance when a PinStorage is already at hand; the same
   * NullPointerException rule for a null module result applies.
   */
  public static PinManager provideInstance(AppModule component, PinStorage pinStore) {
    return Preconditions.checkNotNullFromProvides(component.providePinManager(pinStore));
  }
}
