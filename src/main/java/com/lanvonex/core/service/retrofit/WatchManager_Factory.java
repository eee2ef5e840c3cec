/*
 * Builds WatchManager instances for Dagger. The factory holds one Provider per constructor
 * argument, and on each get it pulls every dependency and passes it to the constructor in declared
 * order. create wraps the providers in a factory, and newInstance constructs directly from values
 * already at hand, which is also the path get takes. No instance is cached here, so each get call
 * makes a new WatchManager and asks every provider again.
 */
package com.lanvonex.core.service.retrofit;

import channels.Channel2;

import com.lanvonex.core.player.StreamStartupTimeReporter;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.player.tracking.InteractionTracker;
import com.lanvonex.core.tracking.TrackingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.ZapiErrorMapper;

import app.pin.PinInputStateHolder;

import playables.DownloadablePlayable;
import playables.VodPlayer;

import playback.PlaybackStore;

import restart.AppRestarter;

import timeshift.PlaybackState;

/**
 * Implements Dagger's Factory interface, whose single get method is what the injection graph calls
 * to obtain a WatchManager.
 */
public final class WatchManager_Factory implements Factory<WatchManager> {
  /**
   * Each field stores the provider rather than the value, so dependencies are resolved when get
   * runs, not when the factory is built.
   */
  private final Provider<SessionService> loginRepositoryProvider;

  private final Provider<PlaybackState> playbackStateProvider;

  private final Provider<Channel2.ChannelSourceFactory> channelSourceFactoryProvider;

  private final Provider<TrackingHelper> trackingHelperProvider;

  private final Provider<StreamStartupTimeReporter> startupTimeReporterProvider;

  private final Provider<TelemetryReporter> telemetryReporterProvider;

  private final Provider<PlaybackHandler> playbackHandlerProvider;

  private final Provider<ZapiErrorMapper> errorMapperProvider;

  private final Provider<DownloadablePlayable.LpvrTimeshiftPlayableFactory> lpvrFactoryProvider;

  private final Provider<VodPlayer.PlayableFactory> vodFactoryProvider;

  private final Provider<AppRestarter> appRestarterProvider;

  private final Provider<InteractionTracker> interactionTrackerProvider;

  private final Provider<PlaybackStore> playbackStoreProvider;

  private final Provider<PinInputStateHolder> pinInputStateHolderProvider;

  /**
   * Only stores the fourteen providers and calls none of them, so building the factory creates no
   * dependency.
   */
  public WatchManager_Factory(Provider<SessionService> loginRepositoryProvider,
      Provider<PlaybackState> playbackStateProvider,
      Provider<Channel2.ChannelSourceFactory> channelSourceFactoryProvider,
      Provider<TrackingHelper> trackingHelperProvider,
      Provider<StreamStartupTimeReporter> startupTimeReporterProvider,
      Provider<TelemetryReporter> telemetryReporterProvider,
      Provider<PlaybackHandler> playbackHandlerProvider,
      Provider<ZapiErrorMapper> errorMapperProvider,
      Provider<DownloadablePlayable.LpvrTimeshiftPlayableFactory> lpvrFactoryProvider,
      Provider<VodPlayer.PlayableFactory> vodFactoryProvider, Provider<AppRestarter> appRestarterProvider,
      Provider<InteractionTracker> interactionTrackerProvider,
      Provider<PlaybackStore> playbackStoreProvider,
      Provider<PinInputStateHolder> pinInputStateHolderProvider) {
    // Stored in the same order as the parameters. get dereferences each of these fields, so all
    // must be non-null by the time it is called.
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.playbackStateProvider = playbackStateProvider;
    this.channelSourceFactoryProvider = channelSourceFactoryProvider;
    this.trackingHelperProvider = trackingHelperProvider;
    this.startupTimeReporterProvider = startupTimeReporterProvider;
    this.telemetryReporterProvider = telemetryReporterProvider;
    this.playbackHandlerProvider = playbackHandlerProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.lpvrFactoryProvider = lpvrFactoryProvider;
    this.vodFactoryProvider = vodFactoryProvider;
    this.appRestarterProvider = appRestarterProvider;
    this.interactionTrackerProvider = interactionTrackerProvider;
    this.playbackStoreProvider = playbackStoreProvider;
    this.pinInputStateHolderProvider = pinInputStateHolderProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static WatchManager_Factory create(Provider<SessionService> loginRepositoryProvider,
      Provider<PlaybackState> playbackStateProvider,
      Provider<Channel2.ChannelSourceFactory> channelSourceFactoryProvider,
      Provider<TrackingHelper> trackingHelperProvider,
      Provider<StreamStartupTimeReporter> startupTimeReporterProvider,
      Provider<TelemetryReporter> telemetryReporterProvider,
      Provider<PlaybackHandler> playbackHandlerProvider,
      Provider<ZapiErrorMapper> errorMapperProvider,
      Provider<DownloadablePlayable.LpvrTimeshiftPlayableFactory> lpvrFactoryProvider,
      Provider<VodPlayer.PlayableFactory> vodFactoryProvider, Provider<AppRestarter> appRestarterProvider,
      Provider<InteractionTracker> interactionTrackerProvider,
      Provider<PlaybackStore> playbackStoreProvider,
      Provider<PinInputStateHolder> pinInputStateHolderProvider) {
    return new WatchManager_Factory(loginRepositoryProvider, playbackStateProvider, channelSourceFactoryProvider, trackingHelperProvider, startupTimeReporterProvider, telemetryReporterProvider, playbackHandlerProvider, errorMapperProvider, lpvrFactoryProvider, vodFactoryProvider, appRestarterProvider, interactionTrackerProvider, playbackStoreProvider, pinInputStateHolderProvider);
  }

  /**
   * Builds a WatchManager from values the caller already holds, without providers. get delegates
   * here, so both paths construct in the same way.
   */
  public static WatchManager newInstance(SessionService loginRepository,
      PlaybackState playbackState, Channel2.ChannelSourceFactory channelSourceFactory,
      TrackingHelper trackingHelper, StreamStartupTimeReporter startupTimeReporter,
      TelemetryReporter telemetryReporter, PlaybackHandler playbackHandler,
      ZapiErrorMapper errorMapper, DownloadablePlayable.LpvrTimeshiftPlayableFactory lpvrFactory,
      VodPlayer.PlayableFactory vodFactory, AppRestarter appRestarter, InteractionTracker interactionTracker,
      PlaybackStore playbackStore, PinInputStateHolder pinInputStateHolder) {
    return new WatchManager(loginRepository, playbackState, channelSourceFactory, trackingHelper, startupTimeReporter, telemetryReporter, playbackHandler, errorMapper, lpvrFactory, vodFactory, appRestarter, interactionTracker, playbackStore, pinInputStateHolder);
  }

  @Override
  public WatchManager get() {
    // Calls each provider once per get, in constructor order. Whether a provider returns a shared
    // or a new object depends on that provider's own binding.
    return newInstance(loginRepositoryProvider.get(), playbackStateProvider.get(), channelSourceFactoryProvider.get(), trackingHelperProvider.get(), startupTimeReporterProvider.get(), telemetryReporterProvider.get(), playbackHandlerProvider.get(), errorMapperProvider.get(), lpvrFactoryProvider.get(), vodFactoryProvider.get(), appRestarterProvider.get(), interactionTrackerProvider.get(), playbackStoreProvider.get(), pinInputStateHolderProvider.get());
  }
}
