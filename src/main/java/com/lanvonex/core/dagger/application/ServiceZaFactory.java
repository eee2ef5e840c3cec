/*
 * Builds a MessagePresenter from three inputs, a Context, a StringProvider and an
 * AnalyticsTracker, through ServiceModule.provideMessagePresenter. get() resolves each provider on
 * every call and hands the instances to the static provideServiceZa, which null-checks the
 * module's return. The static method can be used directly when the three instances already exist.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.strings.StringProvider;
import providers.MessagePresenter;
import recorder.AnalyticsTracker;

/**
 * Builds the MessagePresenter from a Context, a StringProvider and a AnalyticsTracker.
 */
public final class ServiceZaFactory implements Factory<MessagePresenter> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the StringProvider, which is passed second to provideMessagePresenter.
   */
  private final Provider<StringProvider> serviceProvider;

  /**
   * Supplies the AnalyticsTracker, which is passed third.
   */
  private final Provider<AnalyticsTracker> storeProvider;

  public ServiceZaFactory(
          final ServiceModule module, final Provider<Context> contextProvider,
          final Provider<StringProvider> serviceProvider, final Provider<AnalyticsTracker> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  public static ServiceZaFactory create(
      final ServiceModule module, final Provider<Context> contextProvider,
      final Provider<StringProvider> serviceProvider, final Provider<AnalyticsTracker> storeProvider) {
    return new ServiceZaFactory(module, contextProvider, serviceProvider, storeProvider);
  }

  /**
   * A null MessagePresenter from module.provideMessagePresenter is rejected here.
   */
  public static MessagePresenter provideServiceZa(
          final ServiceModule module, final Context context,
          final StringProvider service, final AnalyticsTracker store) {
    // Arguments go to provideMessagePresenter as context, string provider and tracker, matching
    // the parameter order here.
    return Preconditions.checkNotNull(
        module.provideMessagePresenter(context, service, store));
  }

    @Override
    public MessagePresenter get() {
        // Providers are invoked left to right: the Context, then the StringProvider, then the
        // AnalyticsTracker.
        return provideServiceZa(module, contextProvider.get(), serviceProvider.get(), storeProvider.get());
    }
}
