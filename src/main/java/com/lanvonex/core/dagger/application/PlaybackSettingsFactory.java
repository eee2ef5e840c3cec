/*
 * Supplies StreamSettingsCache by calling PlayerModule.providePlaybackSettings on every get().
 * This class caches nothing and lets checkNotNullFromProvides reject a null module result.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.StreamSettingsCache;

/**
 * Provides StreamSettingsCache from PlayerModule, which takes no inputs.
 */
public final class PlaybackSettingsFactory implements dagger.internal.Factory<StreamSettingsCache> {
    private final PlayerModule playerModule;

    public PlaybackSettingsFactory(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static PlaybackSettingsFactory create(PlayerModule playerModule) {
        return new PlaybackSettingsFactory(playerModule);
    }

    /**
     * The static form lets code that holds a PlayerModule obtain the cache without a factory
     * instance.
     */
    public static StreamSettingsCache providePlaybackSettings(PlayerModule playerModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(playerModule.providePlaybackSettings());
    }

    @Override
    public StreamSettingsCache get() {
        return providePlaybackSettings(playerModule);
    }
}
