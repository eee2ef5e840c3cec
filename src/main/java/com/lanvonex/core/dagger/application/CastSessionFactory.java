/*
 * Provides MediaLoadRequestProvider for Dagger by passing a CastManager, a CastDeviceStore and a
 * CastConfig to CastModule.provideMediaLoadRequestProvider. CastManager is the type that
 * CastManagerFactory builds. Each get() resolves all three providers and makes a fresh module
 * call, and checkNotNull rejects a null result.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import cast.CastConfig;
import castdevice.CastDeviceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CastSessionFactory implements Factory<MediaLoadRequestProvider> {
  private final CastModule castModule;

  private final Provider<CastManager> castManagerProvider;

  private final Provider<CastDeviceStore> deviceStoreProvider;

  private final Provider<CastConfig> castConfigProvider;

  public CastSessionFactory(CastModule castModule, Provider<CastManager> castManagerProvider,
      Provider<CastDeviceStore> deviceStoreProvider, Provider<CastConfig> castConfigProvider) {
    this.castModule = castModule;
    this.castManagerProvider = castManagerProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.castConfigProvider = castConfigProvider;
  }

  public static CastSessionFactory create(CastModule castModule,
      Provider<CastManager> castManagerProvider,
      Provider<CastDeviceStore> deviceStoreProvider,
      Provider<CastConfig> castConfigProvider) {
    return new CastSessionFactory(castModule, castManagerProvider, deviceStoreProvider, castConfigProvider);
  }

  public static MediaLoadRequestProvider provideCastSession(CastModule castModule,
      CastManager castManager, CastDeviceStore deviceStore, CastConfig castConfig) {
    return Preconditions.checkNotNull(castModule.provideMediaLoadRequestProvider(castManager, deviceStore, castConfig));
  }

  @Override
  public MediaLoadRequestProvider get() {
    // castManagerProvider is resolved before deviceStoreProvider and castConfigProvider. If
    // obtaining the CastManager throws, the other two are never requested.
    return provideCastSession(castModule, castManagerProvider.get(), deviceStoreProvider.get(), castConfigProvider.get());
  }
}
