package com.lanvonex.core.dagger.application;

import app.core.ids.ExtendedAppConfig;
import appcontext.AppContextHolder;
import com.lanvonex.tcf.BaseConsentManager;
import consent.Config;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import session.ZSessionManager;

/**
 * Builds the BaseConsentManager through AppModule.tcfManager; the field names do not match their
 * types, so go by the types.
 */
public final class TcfManagerFactory2 implements Factory<BaseConsentManager> {
  private final AppModule component;

  private final Provider<ExtendedAppConfig> configProvider;

  private final Provider<ZSessionManager> storeProvider;

  private final Provider<AppContextHolder> clientProvider;

  private final Provider<Config> settingsProvider;

  /**
   * storeProvider holds the ZSessionManager, clientProvider the AppContextHolder and
   * settingsProvider the consent Config.
   */
  public TcfManagerFactory2(
          final AppModule component, final Provider<ExtendedAppConfig> configProvider,
          final Provider<ZSessionManager> storeProvider, final Provider<AppContextHolder> clientProvider,
          final Provider<Config> settingsProvider) {
    this.component = component;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static TcfManagerFactory2 create(
      final AppModule component, final Provider<ExtendedAppConfig> configProvider,
      final Provider<ZSessionManager> storeProvider,
      final Provider<AppContextHolder> clientProvider,
      final Provider<Config> settingsProvider) {
    return new TcfManagerFactory2(component, configProvider, storeProvider, clientProvider, settingsProvider);
  }

  /**
   * Argument order must match component.tcfManager: config, session manager, context holder,
   * consent Config.
   */
  public static BaseConsentManager provideTcfManager(final AppModule component, final ExtendedAppConfig config, final ZSessionManager store,
                                                     final AppContextHolder client, final Config settings) {
    return Preconditions.checkNotNull(
        component.tcfManager(config, store, client, settings));
  }

    @Override
    public BaseConsentManager get() {
        // Resolves all four providers on every call, then rejects a null manager.
        return provideTcfManager(component, configProvider.get(), storeProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
