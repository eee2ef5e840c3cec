/*
 * Builds the cast config, the cast device repository over EasyCast, the device stores, the client
 * and settings, and hands out the channel cache. The Gson taken from GsonProvider is the one the
 * graph passes to the cast device store.
 */
package com.lanvonex.core.dagger.application;

import cast.CastConfig;
import castdevice.CastDeviceStore;
import channel.ChannelSource;
import channels.Settings;
import clients.Client;
import com.google.gson.Gson;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.provider.ChannelCache;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.easycast.EasyCastManager;
import devicestore.DeviceStore;
import json.GsonProvider;
import store.ChannelStore;

/**
 * Module methods that build the cast device pieces and the channel cache.
 */
public class CoreModule {
    CastConfig provideCastDeviceCache() {
        return new CastConfig();
    }

    EasyCastManager provideCastDeviceRepository(EasyCast easyCast) {
        return new EasyCastManager(easyCast);
    }

    Gson provideCastDeviceStorage() {
        // Takes the Gson from GsonProvider instead of building one here.
        return GsonProvider.get();
    }

    CastDeviceStore provideCastDeviceStore(Gson gson) {
        return new CastDeviceStore(gson);
    }

    DeviceStore provideDeviceStore() {
        return new DeviceStore();
    }

    Client adapter() {
        return new Client();
    }

    Settings settings() {
        return new Settings();
    }

    ChannelCache channelCache(EpgCache epgCache, ChannelSource channelSource, Settings settings, Client client, ChannelStore store) {
        // Always returns the single ChannelCache instance, and none of its inputs are used to make
        // it.
        return ChannelCache.INSTANCE;
    }
}
