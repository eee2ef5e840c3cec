/*
 * Supplies a TimeSource by calling AppModule.provideBaseProvider, which takes no inputs, on every
 * get(). The static provideInstance makes the same call without a factory object, and a null
 * result throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.TimeSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelProviderFactory implements Factory<TimeSource> {
  private final AppModule component;

  public ChannelProviderFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public TimeSource get() {
    return provideInstance(component);
  }

  public static ChannelProviderFactory create(AppModule component) {
    return new ChannelProviderFactory(component);
  }

  public static TimeSource provideInstance(AppModule component) {
    return Preconditions.checkNotNullFromProvides(component.provideBaseProvider());
  }
}
