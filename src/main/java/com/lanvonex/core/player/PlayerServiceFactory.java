/*
 * Creates a new PlayerFactory from an Android Context on each get(), resolving the Context through
 * the stored provider. newInstance performs the same construction when a Context is already
 * available.
 */
package com.lanvonex.core.player;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerServiceFactory implements Factory<PlayerFactory> {
  private final Provider<Context> contextProvider;

  public PlayerServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerFactory get() {
    return newInstance(contextProvider.get());
  }

  public static PlayerServiceFactory create(Provider<Context> contextProvider) {
    return new PlayerServiceFactory(contextProvider);
  }

  public static PlayerFactory newInstance(Context context) {
    return new PlayerFactory(context);
  }
}
