/*
 * Supplies a function that receives a SenderConfig.Builder and returns Unit, built by
 * TrackingModule.provideEventSender from six injected values. The factory holds one provider per
 * value and resolves all of them on each get() before calling the module. The returned function
 * has the same type that HttpEventSinkFactory takes as its sender input, so a change to its
 * signature affects both factories.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.ztracker.elvavia.pa.SenderConfig;
import javax.inject.Provider;
import kotlin.Unit;
import evsano.EvsaNoManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.functions.Function1;
import auth.AuthInterceptor;

public final class EventSenderFactory implements Factory<Function1<SenderConfig.Builder, Unit>> {
  private final TrackingModule module;

  private final Provider<ConfigItem> storageProvider;

  private final Provider<ExtendedAppConfig> repositoryProvider;

  private final Provider<DeviceIdentifier> deviceIdProvider;

  private final Provider<AuthInterceptor> sessionProvider;

  private final Provider<AppPrefs> settingsProvider;

  private final Provider<EvsaNoManager> storeProvider;

  /**
   * All seven arguments are stored as given, with no null check; a missing provider surfaces as a
   * NullPointerException only when get() first dereferences it.
   */
  public EventSenderFactory(TrackingModule module, Provider<ConfigItem> storageProvider,
      Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DeviceIdentifier> deviceIdProvider, Provider<AuthInterceptor> sessionProvider,
      Provider<AppPrefs> settingsProvider, Provider<EvsaNoManager> storeProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Function1<SenderConfig.Builder, Unit> get() {
    // Each provider is resolved in parameter order, storage first and store last, and the six
    // values reach provideInstance in that same order.
    return provideInstance(module, storageProvider.get(), repositoryProvider.get(), deviceIdProvider.get(), sessionProvider.get(), settingsProvider.get(), storeProvider.get());
  }

  public static EventSenderFactory create(TrackingModule module,
      Provider<ConfigItem> storageProvider, Provider<ExtendedAppConfig> repositoryProvider,
      Provider<DeviceIdentifier> deviceIdProvider, Provider<AuthInterceptor> sessionProvider,
      Provider<AppPrefs> settingsProvider, Provider<EvsaNoManager> storeProvider) {
    return new EventSenderFactory(module, storageProvider, repositoryProvider, deviceIdProvider, sessionProvider, settingsProvider, storeProvider);
  }

  public static Function1<SenderConfig.Builder, Unit> provideInstance(
      TrackingModule module, ConfigItem storage, ExtendedAppConfig repository,
      DeviceIdentifier deviceId, AuthInterceptor session, AppPrefs settings,
      EvsaNoManager store) {
    // checkNotNullFromProvides throws NullPointerException if provideEventSender returns null, so
    // callers of get() never receive a null function.
    return Preconditions.checkNotNullFromProvides(module.provideEventSender( storage, repository, deviceId, session, settings, store));
  }
}
