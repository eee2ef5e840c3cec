/*
 * Creates a ChannelCache by passing five collaborators to CoreModule.channelCache: an EpgCache, a
 * ChannelSource, Settings, a Client and a ChannelStore. The instance keeps the module plus one
 * provider per collaborator. get() resolves all five and hands them to the static
 * provideFiveDependency, which null-checks the module's result. The constructor, create and
 * provideFiveDependency all take their parameters in the same order as channelCache.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.provider.ChannelCache;
import channels.Settings;
import clients.Client;
import store.ChannelStore;
import channel.ChannelSource;
import com.lanvonex.core.epg.EpgCache;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleFiveDependencyFactory implements Factory<ChannelCache> {
  private final CoreModule module;

  private final Provider<EpgCache> epgProvider;

  private final Provider<ChannelSource> channelProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Client> clientProvider;

  private final Provider<ChannelStore> storeProvider;

  public ModuleFiveDependencyFactory(
      final CoreModule module, final Provider<EpgCache> epgProvider,
      final Provider<ChannelSource> channelProvider, final Provider<Settings> settingsProvider,
      final Provider<Client> clientProvider, final Provider<ChannelStore> storeProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
  }

  public static ModuleFiveDependencyFactory create(
      final CoreModule module, final Provider<EpgCache> epgProvider,
      final Provider<ChannelSource> channelProvider, final Provider<Settings> settingsProvider,
      final Provider<Client> clientProvider, final Provider<ChannelStore> storeProvider) {
    return new ModuleFiveDependencyFactory(
        module, epgProvider, channelProvider, settingsProvider, clientProvider, storeProvider);
  }

  /**
   * Argument order matters, since channelCache is called with epg, channel, settings, client and
   * store exactly as received. A null return throws a NullPointerException.
   */
  public static ChannelCache provideFiveDependency(
          final CoreModule module, final EpgCache epg,
      final ChannelSource channel, final Settings settings, final Client client,
      final ChannelStore store) {
    return Preconditions.checkNotNull(
        module.channelCache(epg, channel, settings, client, store));
  }

  @Override
  public ChannelCache get() {
    // The five providers are called left to right, epg first and store last, before channelCache
    // runs.
    return provideFiveDependency(module, epgProvider.get(), channelProvider.get(),
        settingsProvider.get(), clientProvider.get(), storeProvider.get());
  }
}
