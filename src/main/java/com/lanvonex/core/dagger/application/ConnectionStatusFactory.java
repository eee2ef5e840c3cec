/*
 * Supplies ConnectionStatus by pulling a ConfigProvider from its provider on every get() and
 * passing it to AppModule.provideConnectionStatus, which builds a new ConnectionStatusImpl each
 * time. The static method lets callers skip the provider entirely and fails with a
 * NullPointerException if the module returns null.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.connectionstatus.ConnectionStatus;

import connection.ConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionStatusFactory implements Factory<ConnectionStatus> {
  private final AppModule module;

  private final Provider<ConfigProvider> connectionProvider;

  public ConnectionStatusFactory(AppModule module,
      Provider<ConfigProvider> connectionProvider) {
    this.module = module;
    this.connectionProvider = connectionProvider;
  }

  @Override
  public ConnectionStatus get() {
    return provideConnectionStatus(module, connectionProvider.get());
  }

  public static ConnectionStatusFactory create(AppModule module,
      Provider<ConfigProvider> connectionProvider) {
    return new ConnectionStatusFactory(module, connectionProvider);
  }

  public static ConnectionStatus provideConnectionStatus(AppModule instance,
      ConfigProvider connectionProvider) {
    return Preconditions.checkNotNull(instance.provideConnectionStatus(connectionProvider));
  }
}
