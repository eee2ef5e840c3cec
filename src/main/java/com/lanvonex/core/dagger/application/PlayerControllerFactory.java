/*
 * Builds the LanvonexPlayerControl by gathering every player collaborator from its own provider
 * and passing them all in one call to AppModule.providePlayer. The constructor or create stores
 * the providers, get() resolves each of them in declaration order, and provideInstance forwards
 * the values unchanged to the module and rejects a null result. Because every provider is resolved
 * on each get(), each call pays the cost of obtaining every dependency, and a failure in any
 * provider aborts the whole construction before providePlayer runs. The field list, constructor,
 * create, get and provideInstance all share one order, which is the parameter order providePlayer
 * expects.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.StreamSettingsCache;
import com.lanvonex.core.component.ads.AdsRepository;
import com.lanvonex.core.component.progress.usecase.UpdateProgressUseCase;
import com.lanvonex.core.player.AdEventTracker;
import com.lanvonex.core.player.BandwidthEstimateListener;
import com.lanvonex.core.player.ImaAdsLoaderFactory;
import com.lanvonex.core.player.LatencyMeasurerFactory;
import com.lanvonex.core.player.PlaybackStreamSelector;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.player.PlayerMediaSourceFactory;
import com.lanvonex.core.player.RenderersFactoryProvider;
import com.lanvonex.core.player.StreamStartupTimeReporter;
import com.lanvonex.core.player.TrackSelectorFactory;
import com.lanvonex.core.player.buffer.SmartBufferManager;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.ContentMetadataProvider;
import com.lanvonex.core.tracking.TrackingHelper;
import app.devsettings.DevSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.network.NetworkStatus;
import playback.PlaybackTracker;
import playback.PlaybackAnalytics;
import heartbeat.PlaybackHeartbeat;
import recorder.AnalyticsTracker;
import cast.CastConfig;
import ads.AdsConfig;

/**
 * Supplies LanvonexPlayerControl from AppModule.providePlayer using thirty dependencies. Field names do
 * not match their types, for example bufferPolicyProvider holds a LatencyMeasurerFactory, so go by
 * the type when rewiring.
 */
public final class PlayerControllerFactory implements Factory<LanvonexPlayerControl> {
  /**
   * Module whose providePlayer does the actual construction; it is the only argument that is not a
   * provider.
   */
  private final AppModule component;

  /**
   * Resolved first in get(), and its value is the first argument to providePlayer.
   */
  private final Provider<Context> contextProvider;

  /**
   * Despite its name, yields a StreamSettingsCache, which is the second argument to providePlayer.
   */
  private final Provider<StreamSettingsCache> deviceInfoProvider;

  /**
   * Yields the TrackingHelper, which is the third argument to providePlayer.
   */
  private final Provider<TrackingHelper> trackingProvider;

  /**
   * Yields a StreamStartupTimeReporter rather than settings; it is the fourth argument to
   * providePlayer.
   */
  private final Provider<StreamStartupTimeReporter> playerSettingsProvider;

  /**
   * Yields LoginPreferences as the fifth argument, while configProvider below supplies AppPrefs as
   * the sixth.
   */
  private final Provider<LoginPreferences> prefsProvider;

  private final Provider<AppPrefs> configProvider;

  /**
   * Yields NetworkStatus rather than a session object; it is the seventh argument to
   * providePlayer.
   */
  private final Provider<NetworkStatus> sessionProvider;

  /**
   * Written with its full package name in every signature; its value is the eighth argument to
   * providePlayer.
   */
  private final Provider<com.lanvonex.core.player.PlayerFactory> playerProvider;

  private final Provider<PlayerMediaSourceFactory> streamProvider;

  /**
   * Yields an ImaAdsLoaderFactory and is the tenth argument, following the
   * PlayerMediaSourceFactory held by streamProvider.
   */
  private final Provider<ImaAdsLoaderFactory> playbackProvider;

  /**
   * Yields AdsConfig rather than a license object; it is the eleventh argument to providePlayer.
   */
  private final Provider<AdsConfig> licenseProvider;

  /**
   * Yields the ContentMetadataProvider as the twelfth argument.
   */
  private final Provider<ContentMetadataProvider> channelProvider;

  /**
   * Yields ExtendedAppConfig, unrelated to its name; it is the thirteenth argument to
   * providePlayer.
   */
  private final Provider<ExtendedAppConfig> epgProvider;

  private final Provider<AdsRepository> adsProvider;

  private final Provider<LatencyMeasurerFactory> bufferPolicyProvider;

  /**
   * Yields a BandwidthEstimateListener; it is the sixteenth argument to providePlayer.
   */
  private final Provider<BandwidthEstimateListener> playerUtilProvider;

  private final Provider<TelemetryReporter> telemetryProvider;

  private final Provider<SmartBufferManager> bufferProvider;

  private final Provider<UpdateProgressUseCase> progressProvider;

  /**
   * Yields a TrackSelectorFactory; it is the twentieth argument to providePlayer.
   */
  private final Provider<TrackSelectorFactory> timeshiftProvider;

  /**
   * Yields the AdEventTracker as the twenty-first argument.
   */
  private final Provider<AdEventTracker> playerBaseProvider;

  /**
   * Yields a PlaybackTracker; it is the twenty-second argument to providePlayer.
   */
  private final Provider<PlaybackTracker> cookieProvider;

  /**
   * Yields a PlaybackHeartbeat; it is the twenty-third argument.
   */
  private final Provider<PlaybackHeartbeat> authProvider;

  /**
   * Yields an AnalyticsTracker; it is the twenty-fourth argument.
   */
  private final Provider<AnalyticsTracker> accountProvider;

  /**
   * Yields CastConfig; it is the twenty-fifth argument.
   */
  private final Provider<CastConfig> mediaProvider;

  private final Provider<PlaybackAnalytics> qualityProvider;

  private final Provider<DevSettings> analyticsProvider;

  /**
   * Yields the RenderersFactoryProvider as the twenty-eighth argument.
   */
  private final Provider<RenderersFactoryProvider> audioProvider;

  /**
   * Resolved last in get(); yields the PlaybackStreamSelector as the twenty-ninth and final
   * argument to providePlayer.
   */
  private final Provider<PlaybackStreamSelector> subtitleProvider;

  /**
   * Stores the module and the 29 providers without calling any of them, so building the factory
   * does not resolve a single dependency.
   */
  public PlayerControllerFactory(AppModule component, Provider<Context> contextProvider,
      Provider<StreamSettingsCache> deviceInfoProvider, Provider<TrackingHelper> trackingProvider,
      Provider<StreamStartupTimeReporter> playerSettingsProvider,
      Provider<LoginPreferences> prefsProvider, Provider<AppPrefs> configProvider,
      Provider<NetworkStatus> sessionProvider,
      Provider<com.lanvonex.core.player.PlayerFactory> playerProvider,
      Provider<PlayerMediaSourceFactory> streamProvider,
      Provider<ImaAdsLoaderFactory> playbackProvider, Provider<AdsConfig> licenseProvider,
      Provider<ContentMetadataProvider> channelProvider, Provider<ExtendedAppConfig> epgProvider,
      Provider<AdsRepository> adsProvider,
      Provider<LatencyMeasurerFactory> bufferPolicyProvider,
      Provider<BandwidthEstimateListener> playerUtilProvider,
      Provider<TelemetryReporter> telemetryProvider, Provider<SmartBufferManager> bufferProvider,
      Provider<UpdateProgressUseCase> progressProvider,
      Provider<TrackSelectorFactory> timeshiftProvider, Provider<AdEventTracker> playerBaseProvider,
      Provider<PlaybackTracker> cookieProvider, Provider<PlaybackHeartbeat> authProvider,
      Provider<AnalyticsTracker> accountProvider, Provider<CastConfig> mediaProvider,
      Provider<PlaybackAnalytics> qualityProvider, Provider<DevSettings> analyticsProvider,
      Provider<RenderersFactoryProvider> audioProvider,
      Provider<PlaybackStreamSelector> subtitleProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.trackingProvider = trackingProvider;
    this.playerSettingsProvider = playerSettingsProvider;
    this.prefsProvider = prefsProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.playerProvider = playerProvider;
    this.streamProvider = streamProvider;
    this.playbackProvider = playbackProvider;
    this.licenseProvider = licenseProvider;
    this.channelProvider = channelProvider;
    this.epgProvider = epgProvider;
    this.adsProvider = adsProvider;
    this.bufferPolicyProvider = bufferPolicyProvider;
    this.playerUtilProvider = playerUtilProvider;
    this.telemetryProvider = telemetryProvider;
    this.bufferProvider = bufferProvider;
    this.progressProvider = progressProvider;
    this.timeshiftProvider = timeshiftProvider;
    this.playerBaseProvider = playerBaseProvider;
    this.cookieProvider = cookieProvider;
    this.authProvider = authProvider;
    this.accountProvider = accountProvider;
    this.mediaProvider = mediaProvider;
    this.qualityProvider = qualityProvider;
    this.analyticsProvider = analyticsProvider;
    this.audioProvider = audioProvider;
    this.subtitleProvider = subtitleProvider;
  }

  @Override
  public LanvonexPlayerControl get() {
    // Providers are resolved strictly left to right, from contextProvider to subtitleProvider; an
    // exception from one leaves the later ones unresolved and providePlayer uncalled.
    return provideInstance(component,contextProvider.get(),deviceInfoProvider.get(),trackingProvider.get(),playerSettingsProvider.get(),prefsProvider.get(),configProvider.get(),sessionProvider.get(),playerProvider.get(),streamProvider.get(),playbackProvider.get(),licenseProvider.get(),channelProvider.get(),epgProvider.get(),adsProvider.get(),bufferPolicyProvider.get(),playerUtilProvider.get(),telemetryProvider.get(),bufferProvider.get(),progressProvider.get(),timeshiftProvider.get(),playerBaseProvider.get(),cookieProvider.get(),authProvider.get(),accountProvider.get(),mediaProvider.get(),qualityProvider.get(),analyticsProvider.get(),audioProvider.get(),subtitleProvider.get());
  }

  /**
   * Takes the same argument list, in the same order, as the constructor, and only wraps it.
   */
  public static PlayerControllerFactory create(AppModule component, Provider<Context> contextProvider,
      Provider<StreamSettingsCache> deviceInfoProvider, Provider<TrackingHelper> trackingProvider,
      Provider<StreamStartupTimeReporter> playerSettingsProvider,
      Provider<LoginPreferences> prefsProvider, Provider<AppPrefs> configProvider,
      Provider<NetworkStatus> sessionProvider,
      Provider<com.lanvonex.core.player.PlayerFactory> playerProvider,
      Provider<PlayerMediaSourceFactory> streamProvider,
      Provider<ImaAdsLoaderFactory> playbackProvider, Provider<AdsConfig> licenseProvider,
      Provider<ContentMetadataProvider> channelProvider, Provider<ExtendedAppConfig> epgProvider,
      Provider<AdsRepository> adsProvider,
      Provider<LatencyMeasurerFactory> bufferPolicyProvider,
      Provider<BandwidthEstimateListener> playerUtilProvider,
      Provider<TelemetryReporter> telemetryProvider, Provider<SmartBufferManager> bufferProvider,
      Provider<UpdateProgressUseCase> progressProvider,
      Provider<TrackSelectorFactory> timeshiftProvider, Provider<AdEventTracker> playerBaseProvider,
      Provider<PlaybackTracker> cookieProvider, Provider<PlaybackHeartbeat> authProvider,
      Provider<AnalyticsTracker> accountProvider, Provider<CastConfig> mediaProvider,
      Provider<PlaybackAnalytics> qualityProvider, Provider<DevSettings> analyticsProvider,
      Provider<RenderersFactoryProvider> audioProvider,
      Provider<PlaybackStreamSelector> subtitleProvider) {
    return new PlayerControllerFactory(component,contextProvider,deviceInfoProvider,trackingProvider,playerSettingsProvider,prefsProvider,configProvider,sessionProvider,playerProvider,streamProvider,playbackProvider,licenseProvider,channelProvider,epgProvider,adsProvider,bufferPolicyProvider,playerUtilProvider,telemetryProvider,bufferProvider,progressProvider,timeshiftProvider,playerBaseProvider,cookieProvider,authProvider,accountProvider,mediaProvider,qualityProvider,analyticsProvider,audioProvider,subtitleProvider);
  }

  /**
   * Parameter names reuse the field names even though they hold resolved values, not providers.
   */
  public static LanvonexPlayerControl provideInstance(AppModule component,
      Context context, StreamSettingsCache deviceInfoProvider, TrackingHelper trackingProvider,
      StreamStartupTimeReporter playerSettingsProvider, LoginPreferences prefsProvider,
      AppPrefs configProvider, NetworkStatus sessionProvider,
      com.lanvonex.core.player.PlayerFactory playerProvider, PlayerMediaSourceFactory streamProvider,
      ImaAdsLoaderFactory playbackProvider, AdsConfig licenseProvider,
      ContentMetadataProvider channelProvider, ExtendedAppConfig epgProvider, AdsRepository adsProvider,
      LatencyMeasurerFactory bufferPolicyProvider, BandwidthEstimateListener playerUtilProvider,
      TelemetryReporter telemetryProvider, SmartBufferManager bufferProvider,
      UpdateProgressUseCase progressProvider, TrackSelectorFactory timeshiftProvider,
      AdEventTracker playerBaseProvider, PlaybackTracker cookieProvider,
      PlaybackHeartbeat authProvider, AnalyticsTracker accountProvider, CastConfig mediaProvider,
      PlaybackAnalytics qualityProvider, DevSettings analyticsProvider,
      RenderersFactoryProvider audioProvider, PlaybackStreamSelector subtitleProvider) {
    // If providePlayer returns null, checkNotNullFromProvides throws NullPointerException here, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(component.providePlayer( context, deviceInfoProvider, trackingProvider, playerSettingsProvider, prefsProvider, configProvider, sessionProvider, playerProvider, streamProvider, playbackProvider, licenseProvider, channelProvider, epgProvider, adsProvider, bufferPolicyProvider, playerUtilProvider, telemetryProvider, bufferProvider, progressProvider, timeshiftProvider, playerBaseProvider, cookieProvider, authProvider, accountProvider, mediaProvider, qualityProvider, analyticsProvider, audioProvider, subtitleProvider));
  }
}
