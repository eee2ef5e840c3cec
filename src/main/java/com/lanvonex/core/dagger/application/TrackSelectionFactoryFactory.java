/*
 * Supplies the ExoPlayer AdaptiveTrackSelection.Factory that
 * PlayerModule.provideTrackSelectionFactory builds. get() delegates to the static method each
 * time, so nothing is cached here, and a null from the module throws NullPointerException.
 */
package com.lanvonex.core.dagger.application;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public final class TrackSelectionFactoryFactory implements dagger.internal.Factory<AdaptiveTrackSelection.Factory> {
    private final PlayerModule playerModule;

    public TrackSelectionFactoryFactory(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static TrackSelectionFactoryFactory create(PlayerModule playerModule) {
        return new TrackSelectionFactoryFactory(playerModule);
    }

    /**
     * Usable without a factory instance when a PlayerModule is at hand.
     */
    public static AdaptiveTrackSelection.Factory provideTrackSelectionFactory(PlayerModule playerModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(playerModule.provideTrackSelectionFactory());
    }

    @Override
    public AdaptiveTrackSelection.Factory get() {
        return provideTrackSelectionFactory(playerModule);
    }
}
