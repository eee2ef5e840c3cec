/*
 * Creates TrackSelectorFactory instances from a Context and an ExoPlayer
 * AdaptiveTrackSelection.Factory. create() stores both providers, and get() resolves them on each
 * call and hands them to newInstance.
 */
package com.lanvonex.core.player;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackSelectorFactory2 implements Factory<TrackSelectorFactory> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the ExoPlayer factory for adaptive track selections, which the built
   * TrackSelectorFactory receives as its second argument.
   */
  private final Provider<AdaptiveTrackSelection.Factory> trackSelectionProvider;

  public TrackSelectorFactory2(
      Provider<Context> contextProvider,
      Provider<AdaptiveTrackSelection.Factory> trackSelectionProvider) {
    this.contextProvider = contextProvider;
    this.trackSelectionProvider = trackSelectionProvider;
  }

  @Override
  public TrackSelectorFactory get() {
    // Each call builds a new TrackSelectorFactory; no instance is cached here.
    return newInstance(contextProvider.get(), trackSelectionProvider.get());
  }

  public static TrackSelectorFactory2 create(
      Provider<Context> contextProvider,
      Provider<AdaptiveTrackSelection.Factory> trackSelectionProvider) {
    return new TrackSelectorFactory2(contextProvider, trackSelectionProvider);
  }

  public static TrackSelectorFactory newInstance(
      Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    return new TrackSelectorFactory(context, trackSelectionFactory);
  }
}
