/*
 * Assembles an AdEventTracker from eight dependencies: a TrackingHelper, MessagePresenter,
 * WatchManager, AnalyticsTracker, AdIdHolder, AdTypeMapper, AdTrackingPrefs and CastConfig. Each
 * dependency arrives through its own Provider field. get() resolves all eight and forwards them in
 * one fixed order to newInstance, which calls the AdEventTracker constructor. The argument lists
 * in the constructor, create(), get() and newInstance all follow that same order.
 */
package com.lanvonex.core.player;

import cast.CastConfig;
import com.lanvonex.core.prefs.AdTrackingPrefs;
import com.lanvonex.core.provider.AdIdHolder;
import com.lanvonex.core.provider.AdTypeMapper;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.core.tracking.TrackingHelper;
import dagger.internal.Factory;
import javax.inject.Provider;
import recorder.AnalyticsTracker;
import providers.MessagePresenter;

public final class PlayerControllerFactory implements Factory<AdEventTracker> {
  private final Provider<TrackingHelper> trackingProvider;

  /**
   * Supplies the MessagePresenter that newInstance receives as sessionStore.
   */
  private final Provider<MessagePresenter> sessionProvider;

  private final Provider<WatchManager> retrofitServiceProvider;

  private final Provider<AnalyticsTracker> clientProvider;

  /**
   * Supplies the AdIdHolder; channelListProvider below supplies the AdTypeMapper.
   */
  private final Provider<AdIdHolder> channelProvider;

  private final Provider<AdTypeMapper> channelListProvider;

  private final Provider<AdTrackingPrefs> prefsProvider;

  /**
   * Supplies the CastConfig, passed last to the tracker's constructor.
   */
  private final Provider<CastConfig> playbackProvider;

  public PlayerControllerFactory(
      Provider<TrackingHelper> trackingProvider,
      Provider<MessagePresenter> sessionProvider,
      Provider<WatchManager> retrofitServiceProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AdIdHolder> channelProvider,
      Provider<AdTypeMapper> channelListProvider,
      Provider<AdTrackingPrefs> prefsProvider,
      Provider<CastConfig> playbackProvider) {
    this.trackingProvider = trackingProvider;
    this.sessionProvider = sessionProvider;
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.clientProvider = clientProvider;
    this.channelProvider = channelProvider;
    this.channelListProvider = channelListProvider;
    this.prefsProvider = prefsProvider;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public AdEventTracker get() {
    // All eight providers are called left to right on each get(), so a new AdEventTracker is built
    // every time, and a provider that throws stops construction before the constructor runs.
    return newInstance(
        trackingProvider.get(),
        sessionProvider.get(),
        retrofitServiceProvider.get(),
        clientProvider.get(),
        channelProvider.get(),
        channelListProvider.get(),
        prefsProvider.get(),
        playbackProvider.get());
  }

  public static PlayerControllerFactory create(
      Provider<TrackingHelper> trackingProvider,
      Provider<MessagePresenter> sessionProvider,
      Provider<WatchManager> retrofitServiceProvider,
      Provider<AnalyticsTracker> clientProvider,
      Provider<AdIdHolder> channelProvider,
      Provider<AdTypeMapper> channelListProvider,
      Provider<AdTrackingPrefs> prefsProvider,
      Provider<CastConfig> playbackProvider) {
    return new PlayerControllerFactory(
        trackingProvider,
        sessionProvider,
        retrofitServiceProvider,
        clientProvider,
        channelProvider,
        channelListProvider,
        prefsProvider,
        playbackProvider);
  }

  /**
   * Builds the tracker from already resolved values without touching any provider. Its parameters
   * take the same slots as the arguments in get(), one per dependency.
   */
  public static AdEventTracker newInstance(
      TrackingHelper trackingHelper,
      MessagePresenter sessionStore,
      WatchManager watchManager,
      AnalyticsTracker analyticsTracker,
      AdIdHolder adIdHolder,
      AdTypeMapper adTypeMapper,
      AdTrackingPrefs adTrackingPrefs,
      CastConfig castConfig) {
    return new AdEventTracker(
        trackingHelper,
        sessionStore,
        watchManager,
        analyticsTracker,
        adIdHolder,
        adTypeMapper,
        adTrackingPrefs,
        castConfig);
  }
}
