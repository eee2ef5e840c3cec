/*
 * Provides CastPlayableInfoFactory from CastModule.provideCastPlayableInfoFactory, which takes no
 * inputs, so only the module is stored. Each get() calls the module again, and a null result
 * becomes a NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.cast.CastPlayableInfoFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CastContextFactory implements Factory<CastPlayableInfoFactory> {
  private final CastModule castModule;

  public CastContextFactory(CastModule castModule) {
    this.castModule = castModule;
  }

  public static CastContextFactory create(CastModule castModule) {
    return new CastContextFactory(castModule);
  }

  public static CastPlayableInfoFactory provideCastContext(CastModule castModule) {
    return Preconditions.checkNotNull(castModule.provideCastPlayableInfoFactory());
  }

  @Override
  public CastPlayableInfoFactory get() {
    return provideCastContext(castModule);
  }
}
