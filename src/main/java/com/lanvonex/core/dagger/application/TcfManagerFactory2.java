/*
 * Builds a BaseConsentManager from four inputs, an ExtendedAppConfig, an EvsaNoManager,
 * DevSettings and ConsentFlags, through AppModule.provideBaseConsentManager. Each input has its
 * own provider. get() resolves all four in that order and passes them to the static
 * provideTcfManager, which null-checks the module's result. The constructor, create and
 * provideTcfManager take these inputs in the same order, so callers wiring the factory must keep
 * it.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import com.lanvonex.tcf.BaseConsentManager;
import consent.ConsentFlags;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import evsano.EvsaNoManager;

/**
 * Builds the BaseConsentManager through AppModule.provideBaseConsentManager; the field names do
 * not match their types, so go by the types.
 */
public final class TcfManagerFactory2 implements Factory<BaseConsentManager> {
  private final AppModule component;

  private final Provider<ExtendedAppConfig> configProvider;

  /**
   * Supplies the EvsaNoManager, the second argument to provideBaseConsentManager.
   */
  private final Provider<EvsaNoManager> storeProvider;

  /**
   * Supplies the DevSettings, the third argument.
   */
  private final Provider<DevSettings> clientProvider;

  /**
   * Supplies the ConsentFlags, the fourth and last argument.
   */
  private final Provider<ConsentFlags> settingsProvider;

  /**
   * storeProvider holds the ZSessionManager, clientProvider the DevSettings and
   * settingsProvider the consent flags.
   */
  public TcfManagerFactory2(
          final AppModule component, final Provider<ExtendedAppConfig> configProvider,
          final Provider<EvsaNoManager> storeProvider, final Provider<DevSettings> clientProvider,
          final Provider<ConsentFlags> settingsProvider) {
    this.component = component;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static TcfManagerFactory2 create(
      final AppModule component, final Provider<ExtendedAppConfig> configProvider,
      final Provider<EvsaNoManager> storeProvider,
      final Provider<DevSettings> clientProvider,
      final Provider<ConsentFlags> settingsProvider) {
    return new TcfManagerFactory2(component, configProvider, storeProvider, clientProvider, settingsProvider);
  }

  /**
   * Argument order must match component.provideBaseConsentManager: config, session manager,
   * context holder, consent flags.
   */
  public static BaseConsentManager provideTcfManager(final AppModule component, final ExtendedAppConfig config, final EvsaNoManager store,
                                                     final DevSettings client, final ConsentFlags settings) {
    // A null BaseConsentManager from the module throws a NullPointerException here instead of
    // reaching consent code.
    return Preconditions.checkNotNull(
        component.provideBaseConsentManager(config, store, client, settings));
  }

    @Override
    public BaseConsentManager get() {
        // Provider calls run in the order config, EvsaNoManager, DevSettings, ConsentFlags,
        // matching the module method's parameters.
        return provideTcfManager(component, configProvider.get(), storeProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
