/*
 * Supplies DataSourceFactoryProvider objects built from an Android Context. get() asks the
 * provider for the Context on every call and passes it to newInstance, so each call returns a new
 * instance.
 */
package com.lanvonex.core.player;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerHelperFactory implements Factory<DataSourceFactoryProvider> {
  private final Provider<Context> contextProvider;

  public PlayerHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataSourceFactoryProvider get() {
    return newInstance(contextProvider.get());
  }

  public static PlayerHelperFactory create(Provider<Context> contextProvider) {
    return new PlayerHelperFactory(contextProvider);
  }

  public static DataSourceFactoryProvider newInstance(Context context) {
    return new DataSourceFactoryProvider(context);
  }
}
