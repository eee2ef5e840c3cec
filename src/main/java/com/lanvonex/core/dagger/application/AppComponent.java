/*
 * Wires the app's whole object graph by hand over eleven modules supplied through the builder plus
 * two it creates itself. build() fills in the optional modules, the constructor stores them, and
 * initialize assigns one provider per binding. Most providers are wrapped in DoubleCheck, so the
 * first get() builds the object and every later get() returns that same instance for the
 * component's life. Lambdas in initialize read provider fields when they run, not when they are
 * written, which lets a binding use one assigned further down. The nested fragment, hub and series
 * components hand these shared instances, together with fresh per-screen objects, to screens
 * through inject methods.
 */
package com.lanvonex.core.dagger.application;

import app.vod.seasons.SeasonForEpisodeResolver;
import app.vod.seriesdetails.VodSeriesDetailsFragment;
import com.lanvonex.core.component.hub.vod.orderflow.AcceptTermsUseCase;
import com.lanvonex.core.component.hub.vod.orderflow.OrderUseCase;
import com.lanvonex.core.component.hub.vod.series.details.ContentOrderFactory;
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailPresenter;
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewStateRepository;
import com.lanvonex.core.component.hub.vod.series.season.EpisodeViewStateRepository;
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonPresenter;
import com.lanvonex.core.component.hub.vod.status.VodStatusRepository;
import com.lanvonex.core.component.hub.vod.watchlist.AddToWatchListUseCase;
import com.lanvonex.core.component.hub.vod.watchlist.RemoveFromWatchListUseCase;
import com.lanvonex.core.model.VodTrailerInfo;
import com.lanvonex.core.pin.PinRepository;
import com.lanvonex.core.pin.CheckPinUseCase;
import com.lanvonex.core.pin.PinPresenterFactory;
import com.lanvonex.core.pin.PinRepositoryFactory;
import com.lanvonex.core.pin.PinService;
import com.lanvonex.core.service.VodService;
import com.lanvonex.pin.data.PinException;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import vod.series.season.VodSeasonFragment;
import com.lanvonex.android.coremodule.util.EdgeTimer;
import com.lanvonex.android.iab.purchase.PurchaseService;
import com.lanvonex.core.component.login.LoginManager;
import com.lanvonex.core.component.progress.usecase.WatchProgressUseCase;
import com.lanvonex.core.model.watchintent.WatchIntentFactory;
import com.lanvonex.core.model.watchintent.usecase.GetWatchIntentParamsUseCase;
import com.lanvonex.mobile.cast.CastPlaybackController;
import playback.remote.RemotePlaybackController;
import playback.remote.RemotePlaybackControllerFactory;
import com.lanvonex.mobile.cast.CastWatchIntentLauncher;
import channelinfo.ChannelInfoRepository;
import mediainfo.MapMediaInfoCustomDataUseCase;
import restart.AppRestarter;
import com.lanvonex.core.component.channel.ChannelPresenter;
import com.lanvonex.core.component.login.ForgotPasswordView;
import com.lanvonex.core.component.login.LoginFormView;
import com.lanvonex.core.component.login.SsoLoginPresenter;
import com.lanvonex.core.component.login.SsoView;
import com.lanvonex.core.epg.EpgPresenter;
import com.lanvonex.core.component.recording.RecordingViewStateProvider;
import com.lanvonex.core.contentaggregation.ContentAggregator;
import com.lanvonex.core.contentaggregation.ContentAggregatorFactory;
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager;
import com.lanvonex.mobile.components.guide.ChannelEmptyFragment;
import com.lanvonex.mobile.components.guide.ExpiryTimer;
import com.lanvonex.mobile.components.guide.GuideFavoritesFragment;
import com.lanvonex.mobile.components.guide.GuideFieldInjector;
import com.lanvonex.mobile.components.guide.GuideFragment;
import com.lanvonex.mobile.components.guide.GuidePresenterFactory;
import com.lanvonex.mobile.components.livepreview.LivePreviewFragment;
import com.lanvonex.mobile.components.livepreview.LivePreviewFragment_MembersInjector;
import com.lanvonex.mobile.components.livepreview.LivePreviewPresenter;
import channels.ChannelsAdapter;
import json.GsonProvider;
import com.lanvonex.core.provider.ResourceProvider;
import com.lanvonex.core.provider.SloganProvider;
import com.lanvonex.mobile.MainActivity;
import com.lanvonex.mobile.MainActivityInjector;
import com.lanvonex.mobile.components.login.LoginComponentPresenter;
import com.lanvonex.mobile.components.login.LoginFragment;
import com.lanvonex.mobile.components.login.LoginFragmentInjector;
import com.lanvonex.mobile.components.login.LoginFragmentPresenter;
import com.lanvonex.mobile.components.login.LoginPresenterFactory;
import com.lanvonex.mobile.components.login.LoginWebFragment;
import com.lanvonex.mobile.components.login.LoginWebFragmentInjector;
import com.lanvonex.mobile.components.login.OnboardingActivity;
import com.lanvonex.mobile.components.login.OnboardingActivityInjector;
import app.dialog.DialogHelper;
import app.strings.StringProvider;
import uiutil.MessageDisplayer;
import weblogin.LoginWebPresenter;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.component.channel.ChannelManager;
import com.lanvonex.core.prefs.AppPreferences;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.ThreadScheduler;
import com.lanvonex.lpvr.utils.RecorderIdStore;
import app.util.CacheCleaner;
import app.util.CookieSynchronizer;
import platform.IntentBroadcaster;
import ads.AdsConfig;
import adtracking.AdEventTracker;
import advertising.TokenRequester;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.LayoutInflater;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;
import api.ServiceApi;
import app.common.ConfigItem;
import app.config.AppConfigHelper;
import app.core.ids.AppPrefs;
import app.core.ids.BaseApplication;
import app.core.ids.BaseApplicationInjector;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.StreamSettingsCache;
import app.devsettings.DevSettings;
import app.featureflags.FeatureFlagProvider;
import app.handler.AppHandler;
import app.network.NetworkStatus;
import app.progress.ProgressDao;
import app.startup.StartupHooks;
import app.util.ZapiImageUrlFactory;
import app.util.NavigationConfig;
import app.util.ProgramFilter;
import auth.AuthInterceptor;
import cast.CastConfig;
import castdevice.CastDeviceStore;
import channel.ChannelFieldProvider;
import channel.ChannelFieldSource;
import channel.ChannelSource;
import channel.ChannelsDataSource;
import channels.Settings;
import clients.Client;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.android.coremodule.util.CompositeCrashLogger;
import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.android.coremodule.util.DeviceTypeProvider;
import com.lanvonex.android.coremodule.util.UtilHelper;
import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.external.ExternalComponent;
import com.lanvonex.core.component.hub.vod.status.HubVodStatusDao;
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressService;
import com.lanvonex.core.component.progress.repository.ZapiProgressRepository;
import com.lanvonex.core.component.recording.RecordingDataStore;
import com.lanvonex.core.component.recording.RecordingListener;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgDao;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.EpgRemoteSource;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.epg.EpgRepositoryContract;
import com.lanvonex.core.epg.EpgService;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.pin.PinManager;
import com.lanvonex.core.player.ImaAdsLoaderFactory;
import com.lanvonex.core.provider.AdIdHolder;
import com.lanvonex.core.provider.AdTypeMapper;
import com.lanvonex.core.provider.ChannelCache;
import com.lanvonex.core.provider.TimeSource;
import com.lanvonex.core.provider.ZapiUrlProvider;
import com.lanvonex.core.room.LanvonexRoomDatabase;
import com.lanvonex.core.service.connectionstatus.ConnectionStatus;
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider;
import com.lanvonex.core.tracking.AdjustTracking;
import com.lanvonex.core.tracking.FirebaseCrashlyticsWrapper;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.TrackingCollector;
import com.lanvonex.core.tracking.TrackingHandler;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.core.tracking.TrackingService;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.easycast.EasyCastManager;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoManagerConfig;
import com.lanvonex.tcf.BaseConsentManager;
import com.lanvonex.tcf.ConsentManager;
import com.lanvonex.ztracker.elvavia.ad.AdEventBuilder.AdEventData;
import com.lanvonex.ztracker.elvavia.ad.AdEventHandler.AdEventPayload;
import com.lanvonex.ztracker.elvavia.pa.TrackingClient;
import config.AppConfig;
import connection.ConfigProvider;
import consent.ConsentFlags;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import device.DeviceHelper;
import devicestore.DeviceStore;
import easycast.EasyCastComponent;
import evsano.EvsaNoManager;
import featureflags.AppConfigFeatureFlags;
import injection.FragmentComponent;
import java.util.Set;
import javax.inject.Provider;
import javax.net.SocketFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import locale.LocaleProvider;
import network.ZapiErrorMapper;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import pin.PinStorage;
import platform.DeviceIdentity;
import programs.ProgressTracker;
import recorder.AnalyticsTracker;
import tracking.bridge.TeaserActionTracker;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lanvonex.core.provider.AdManagerBannerLoader;
import com.lanvonex.core.provider.AdRequestBuilderProvider;
import remote.NgApi;
import rest.EfApi;
import retrofit2.Retrofit;
import sessionconfig.SessionProvider;
import settings.SettingsSource;
import storage.LocalStorage;
import storage.LocalStorageManager;
import store.ChannelStore;
import time.Clock;
import ui.fragments.NavigationDrawerFragment;
import ui.fragments.NavigationDrawerFragmentInjector;
import ui.fragments.NavigationDrawerPresenter;
import zapi.ZapiBaseUrl;
import com.lanvonex.core.tracking.bridge.BridgeConfig;
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory;
import com.lanvonex.core.tracking.bridge.BridgeStreamInfoProvider;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepositoryImpl;
import programs.ProgramInfoProvider;
import tracker.BridgeTracker;
import trackingmodel.TrackingContext;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.player.StreamStartupTimeReporter;
import com.lanvonex.core.player.PlayerFactory;
import com.lanvonex.core.player.PlayerMediaSourceFactory;
import com.lanvonex.core.player.DataSourceFactoryProvider;
import com.lanvonex.core.player.DrmSessionManagerFactory;
import com.lanvonex.core.player.LatencyMeasurerFactory;
import com.lanvonex.core.player.BandwidthEstimateListener;
import com.lanvonex.core.player.TrackSelectorFactory;
import com.lanvonex.core.player.RenderersFactoryProvider;
import com.lanvonex.core.player.PlaybackStreamSelector;
import com.lanvonex.core.player.PlaybackSessionFactory;
import com.lanvonex.core.player.PlayerServiceFactory;
import com.lanvonex.core.player.PlayerViewModelFactory;
import com.lanvonex.core.player.PlayerStateFactory;
import com.lanvonex.core.player.PlayerHelperFactory;
import com.lanvonex.core.player.TrackingHelperFactory;
import com.lanvonex.core.player.PlayerSettingsFactory;
import com.lanvonex.core.player.TrackSelectorFactory2;
import com.lanvonex.core.player.PlayerLauncherFactory;
import com.lanvonex.core.player.DevicePlayerFactory;
import com.lanvonex.core.player.buffer.SmartBufferManager;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.player.tracking.InteractionTracker;
import com.lanvonex.core.prefs.AdTrackingPrefs;
import com.lanvonex.core.prefs.AppPreferences;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.ContentMetadataProvider;
import com.lanvonex.core.provider.ExoPlayerVersionProvider;
import com.lanvonex.core.provider.ThreadScheduler;
import com.lanvonex.core.component.ads.AdsRepository;
import com.lanvonex.core.component.progress.usecase.UpdateProgressUseCase;
import com.lanvonex.core.service.retrofit.PlaybackHandler;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.core.service.retrofit.WatchManager_Factory;
import com.lanvonex.lpvr.utils.RecorderIdStore;
import com.lanvonex.playbacksdk.device.PlaybackCapabilitiesManager;
import app.pin.PinInputStateHolder;
import app.rx.optional.EmptyOptionalSource;
import app.strings.StringProvider;
import app.util.CookieSynchronizer;
import channels.Channel2;
import download.DownloadDataSource;
import heartbeat.PlaybackHeartbeat;
import platform.IntentBroadcaster;
import playables.DownloadablePlayable;
import playables.VodPlayer;
import playback.PlaybackAnalytics;
import playback.PlaybackStore;
import playback.PlaybackTracker;
import providers.MessagePresenter;
import timeshift.PlaybackState;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import app.dialog.DialogHelper;
import app.strings.StringProvider;
import channelprovider.ChannelsDataProvider;
import com.einsundeinstv.player.R;
import com.lanvonex.core.provider.RecordingDialogHelper;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment;
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment_MembersInjector;
import com.lanvonex.mobile.components.channel.list.ChannelFavoriteFragment;
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter;
import com.lanvonex.mobile.components.channel.list.ChannelListPresenterImpl;
import com.lanvonex.mobile.components.channel.list.ChannelListScreen;
import com.lanvonex.mobile.components.channel.list.ChannelPresenterFactory;
import holders.ViewHolderFactory;
import com.lanvonex.mobile.components.channel.list.ChannelViewHolder;
import com.lanvonex.mobile.components.channel.list.ChannelViewHolderInjector;
import provider.RecordingsDataProvider;
import recordings.RecordingActionPresenter;
import app.consent.ConsentIdMapper;
import app.consent.ConsentViewModel;
import app.consent.LoginRepository;
import com.lanvonex.core.provider.ExoplayerVersionProvider;
import com.lanvonex.core.tracking.BrazeProvider;
import com.lanvonex.mobile.components.settings.SettingsFragment;
import com.lanvonex.mobile.components.settings.SettingsPresenter;
import json.GsonProvider;
import tcf.TcfEnabled;
import app.util.ProgramDateFormatter;
import com.lanvonex.core.component.hub.HubService;
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory;
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionRepository;
import com.lanvonex.core.tracking.TrackingObjectFactory;
import com.lanvonex.core.views.live.LiveProgressTimeViewPresenter;
import com.lanvonex.core.views.live.RecordingStatusLiveIconPresenter;
import com.lanvonex.mobile.components.hub.HubComponent;
import com.lanvonex.mobile.components.hub.drilldown.DrillDownPresenter;
import com.lanvonex.mobile.components.hub.drilldown.HubDrillDownFragment;
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailsFragment;
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailPresenter;
import com.lanvonex.android.iab.purchase.PurchaseFlow;
import variant.VariantProvider;
import app.util.PurchaseJsonBuilder;
import ui.fragments.ToolbarFragmentInjector;
import com.lanvonex.mobile.components.hub.submenu.HubSubMenuFragment;
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter;
import app.hub.toggle.HubToggleSwitchPresenter;
import com.lanvonex.mobile.components.hub.HubFragment;
import com.lanvonex.mobile.components.hub.HubModule;
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment;
import hub.FilterAndSortOptionsDialog;
import android.view.LayoutInflater;
import com.lanvonex.android.coremodule.util.PixelConverter;
import mellavel.FilterAndSortPresenter;
import mellavel.HubOptionViewFactory;
import sc.PackageManagerWrapper;
import uiutil.MessageDisplayer;
import com.lanvonex.core.component.external.GetExternalContentActionUseCase;
import com.lanvonex.core.search.SearchPresenter;
import com.lanvonex.core.search.results.external.ExternalSearchRepository;
import com.lanvonex.core.search.results.recordings.RecordingSearchRepository;
import com.lanvonex.core.search.results.external.ExternalSearchResultFactory;
import search.SearchResultsFragment;
import search.SearchResultsListAdapter;

/**
 * The application's object graph, written out as Dagger generates it (this build runs no
 * annotation processor): every binding is made once, on first use, by the first commit's factories
 * over the modules, or by the module method or constructor that has no factory.
 */
public final class AppComponent implements di.AppComponent, EasyCastComponent, com.lanvonex.core.App.ApplicationComponent {
  /**
   * Modules are kept so that lambdas in initialize can call their provide methods directly at
   * first use, as well as passing them to factories.
   */
  private final AppModule appModule;

  private final AppContextModule appContextModule;

  private final NetworkModule networkModule;

  private final OkHttpModule okHttpModule;

  private final AppConfigModule appConfigModule;

  private final AdModule adModule;

  private final TrackingModule trackingModule;

  private final FeatureFlagModule featureFlagModule;

  private final PlayerModule playerModule;

  private final CoreModule coreModule;

  private final CastModule castModule;

  /**
   * Each provider field is assigned exactly once, in initialize, and is null before that. A lambda
   * that reads such a field therefore works as long as it first runs after the constructor
   * returns.
   */
  private Provider<Context> contextProvider;

  private Provider<ConfigItem> configItemProvider;

  private Provider<DevSettings> devSettingsProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<SettingsSource> settingsSourceProvider;

  private Provider<AppPrefs> appPrefsProvider;

  private Provider<LocalStorage> localStorageProvider;

  private Provider<LocalStorageManager> localStorageManagerProvider;

  private Provider<ExtendedAppConfig> extendedAppConfigProvider;

  /**
   * A Boolean binding that is still scoped: the first value produced is kept for the component's
   * life, so a later change of developer settings or config does not change what this provider
   * returns.
   */
  private Provider<Boolean> featureFlagProvider;

  /**
   * Yields a payload configuring function, not a tracker; it is one of the inputs to the ad data
   * configurer built from adModule.
   */
  private Provider<Function1<AdEventPayload,Unit>> adTracker2Provider;

  private Provider<AdsConfig> adsConfigProvider;

  private Provider<Function1<AdEventData<Interceptor>,Unit>> adTrackerProvider;

  private Provider<AdEventTracker> adEventTrackerProvider;

  private Provider<String> apiBaseUrlProvider;

  private Provider<String> appStringProvider;

  private Provider<Application> applicationProvider;

  private Provider<GoogleApiAvailability> googleApiAvailabilityProvider;

  private Provider<DeviceInfoProvider> deviceInfoProviderProvider;

  private Provider<DeviceTypeProvider> deviceTypeProviderProvider;

  private Provider<TokenRequester> tokenRequesterProvider;

  private Provider<BaseApplication> baseApplicationProvider;

  private Provider<CastPlayableInfoFactory> castPlayableInfoFactoryProvider;

  private Provider<CastConfig> castConfigProvider;

  private Provider<EasyCast> easyCastProvider;

  private Provider<EasyCastManager> easyCastManagerProvider;

  private Provider<Gson> castDeviceStorageProvider;

  private Provider<CastDeviceStore> castDeviceStoreProvider;

  private Provider<LanvonexRoomDatabase> lanvonexRoomDatabaseProvider;

  private Provider<EpgDao> epgDaoProvider;

  private Provider<PersistentCookieJar> persistentCookieJarProvider;

  private Provider<SocketFactory> socketFactoryProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ZapiErrorMapper> errorMapperProvider;

  private Provider<AppConfig> appConfigProvider;

  private Provider<ConfigProvider> configProviderProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<ZapiUrlProvider> zapiUrlProviderProvider;

  private Provider<ZapiBaseUrl> zapiBaseUrlProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ServiceHeaderProvider> serviceHeaderProviderProvider;

  /**
   * EpgService is bound twice. This binding feeds the EPG program source, while epgServiceProvider
   * feeds the remote source; each comes from its own factory over the same Retrofit, header
   * provider and error mapper.
   */
  private Provider<EpgService> serviceProvider;

  private Provider<EpgProgramSource> epgProgramSourceProvider;

  private Provider<EpgCache> epgCacheProvider;

  private Provider<EpgChannelSource> epgChannelSourceProvider;

  private Provider<SessionProvider> sessionProviderProvider;

  private Provider<OkHttpClient> okHttpClient2Provider;

  private Provider<EvsaNoManager> evsaNoManagerProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<NetworkStatus> networkStatusProvider;

  private Provider<ChannelFieldSource> channelFieldSourceProvider;

  private Provider<ChannelFieldProvider> channelFieldProviderProvider;

  private Provider<ChannelStore> channelStoreProvider;

  private Provider<ProgramFilter> programFilterProvider;

  private Provider<ChannelsDataSource> channelsDataSourceProvider;

  private Provider<EpgRepository> epgRepositoryProvider;

  private Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider;

  private Provider<ChannelLogoUriFactory> channelLogoUriFactoryProvider;

  private Provider<ChannelSource> channelSourceProvider;

  private Provider<Settings> settingsProvider;

  private Provider<Client> clientProvider;

  private Provider<ChannelCache> channelCacheProvider;

  private Provider<CastManager> castManagerProvider;

  private Provider<MediaLoadRequestProvider> mediaLoadRequestProviderProvider;

  private Provider<TimeSource> timeSourceProvider;

  private Provider<ConsentFlags> consentFlagsProvider;

  private Provider<ConnectionStatus> connectionStatusProvider;

  private Provider<AdTypeMapper> adTypeMapperProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<DeviceIdentity> deviceIdentityProvider;

  private Provider<DeviceHelper> deviceHelperProvider;

  private Provider<DeviceStore> deviceStoreProvider;

  private Provider<EpgService> epgServiceProvider;

  private Provider<EpgRemoteSource> epgRemoteSourceProvider;

  private Provider<EpgRepositoryContract> epgRepositoryContractProvider;

  private Provider<DeviceIdentifier> deviceIdentifierProvider;

  private Provider<Function1<com.lanvonex.ztracker.elvavia.pa.SenderConfig.Builder,Unit>> eventSenderProvider;

  private Provider<ExternalComponent> externalComponentProvider;

  private Provider<Boolean> featureFlag2Provider;

  private Provider<Function1<com.lanvonex.ztracker.elvavia.pa.HttpConfig.Builder<Interceptor>,Unit>> httpEventSinkProvider;

  private Provider<LocaleProvider> localeProviderProvider;

  private Provider<ImaAdsLoaderFactory> imaAdsLoaderFactoryProvider;

  private Provider<LayoutInflater> layoutInflaterProvider;

  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private Provider<RecordingDataStore> recordingDataStoreProvider;

  private Provider<PinStorage> pinStorageProvider;

  private Provider<PinManager> pinManagerProvider;

  private Provider<StreamSettingsCache> streamSettingsCacheProvider;

  private Provider<ProgressDao> progressDaoProvider;

  private Provider<ZapiProgressService> zapiProgressServiceProvider;

  private Provider<ProgressTracker> progressTrackerProvider;

  private Provider<ZapiProgressRepository> zapiProgressRepositoryProvider;

  private Provider<RecordingListener> recordingListenerProvider;

  private Provider<EfApi> efApiProvider;

  private Provider<NgApi> ngApiProvider;

  private Provider<AdIdHolder> adIdHolderProvider;

  private Provider<ServiceApi> serviceApiProvider;

  private Provider<SsoManagerConfig> ssoManagerConfigProvider;

  private Provider<SsoManager> ssoManagerProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<BaseConsentManager> baseConsentManagerProvider;

  private Provider<ConsentManager> consentManagerProvider;

  private Provider<Factory> factoryProvider;

  private Provider<FirebaseCrashlyticsWrapper> firebaseCrashlyticsWrapperProvider;

  private Provider<TrackingClient> trackingClientProvider;

  private Provider<TrackingService> trackingServiceProvider;

  private Provider<AdjustTracking> adjustTrackingProvider;

  private Provider<TrackingCollector> trackingCollectorProvider;

  private Provider<GoogleAnalyticsTracking> googleAnalyticsTrackingProvider;

  private Provider<Set<TrackingHandler>> setOfTrackingHandlerProvider;

  private Provider<AndroidOsProvider> androidOsProviderProvider;

  private Provider<UtilHelper> utilHelperProvider;

  private Provider<HubVodStatusDao> hubVodStatusDaoProvider;

  private Provider<WorkManager> workManagerProvider;

  private Provider<AppConfigHelper> appConfigHelperProvider;

  private Provider<TrackingHelper> trackingHelperProvider;

  private Provider<CompositeCrashLogger> compositeCrashLoggerProvider;

  private Provider<StartupHooks> startupHooksProvider;

  private Provider<AppHandler> appHandlerProvider;

  private Provider<Clock> clockProvider;

  private Provider<FeatureFlagProvider> featureFlagProviderProvider;

  private Provider<BridgeStreamInfoProvider> bridgeStreamInfoProviderProvider;

  private Provider<BridgeErrorEventFactory> bridgeErrorEventFactoryProvider;

  private Provider<BridgeTrackerRepository> bridgeTrackerRepositoryProvider;

  private Provider<ProgramInfoProvider> programInfoProviderProvider;

  private Provider<BridgeConfig> bridgeConfigProvider;

  private Provider<BridgeTracker> bridgeTrackerProvider;
  /**
   * Made in a field initializer, which runs before the constructor body, so it already exists when
   * initialize uses it; the builder has no way to replace it.
   */
  private final LoginModule loginModule = new LoginModule();

  /**
   * Assigned only after the channel manager's provider, whose lambda reaches this field only when
   * it is invoked.
   */
  private Provider<SessionService> sessionServiceProvider;


  private Provider<StreamStartupTimeReporter> streamStartupTimeReporterProvider;

  private Provider<TelemetryReporter> telemetryReporterProvider;

  private Provider<WatchManager> watchManagerProvider;

  private Provider<MessagePresenter> messagePresenterProvider;

  private Provider<com.lanvonex.core.player.AdEventTracker> playerAdEventTrackerProvider;

  private Provider<DataSourceFactoryProvider> dataSourceFactoryProviderProvider;

  private Provider<PlayerMediaSourceFactory> playerMediaSourceFactoryProvider;

  private Provider<LanvonexPlayerControl> lanvonexPlayerControlProvider;
  private Provider<ZapiService> zapiServiceProvider;

  private Provider<ZapiService.FavoriteStore> favoriteStoreProvider;

  private Provider<ChannelsDataProvider> channelsDataProviderProvider;

  private Provider<RecordingsDataProvider> recordingsDataProviderProvider;

  private Provider<StringProvider> stringProviderProvider;

  private Provider<MessageDisplayer> messageDisplayerProvider;


  private Provider<LoginRepository> loginRepositoryProvider;
  private Provider<HubService> hubServiceProvider;

  private Provider<TeaserCollectionPresenterFactory> teaserCollectionPresenterFactoryProvider;

  private Provider<DialogHelper> dialogHelperProvider;


  private Provider<TrackingObjectFactory> trackingObjectFactoryProvider;

  private Provider<IntentBroadcaster> intentBroadcasterProvider;

  private Provider<PackageManagerWrapper> packageManagerWrapperProvider;

  private Provider<ProgramDateFormatter> programDateFormatterProvider;

  /**
   * Like loginModule, created here rather than supplied through the builder, and ready before
   * initialize runs.
   */
  private final ServiceModule serviceModule = new ServiceModule();

  private Provider<LoginManager> loginManagerProvider;

  private Provider<PurchaseService> purchaseServiceProvider;

  private Provider<AppRestarter.RestartAction> restartActionProvider;

  private Provider<AppRestarter> appRestarterProvider;

  private Provider<CastWatchIntentLauncher> castWatchIntentLauncherProvider;

  private Provider<CastPlaybackController> castPlaybackControllerProvider;
  /**
   * A single holder shared by the watch manager, the main fragment and the cast controller dialog,
   * so PIN input state written through one is what the other two read.
   */
  private Provider<PinInputStateHolder> pinInputStateHolderProvider;
  private Provider<com.lanvonex.core.player.PlayerHostPresenter> playerHostPresenterProvider;

  private Provider<RemotePlaybackController> remotePlaybackControllerProvider;

  private Provider<VodService> vodServiceProvider;

  private Provider<VodStatusRepository> vodStatusRepositoryProvider;

  private Provider<PinRepository> pinRepositoryProvider;

  /**
   * A single flow shared by the purchase PIN prompt and the VOD series and season presenters; its
   * creation in initialize fixes its replay and buffer.
   */
  private Provider<MutableSharedFlow<PinException>> pinExceptionFlowProvider;

  private Provider<CheckPinUseCase> checkPinUseCaseProvider;

  /**
   * Unscoped, so each get() builds a new WatchIntentFactory with its own download and capability
   * helpers.
   */
  private Provider<WatchIntentFactory> watchIntentFactoryProvider;
  private Provider<com.lanvonex.mobile.views.zapping.ZappingFacade> zappingFacadeProvider;

  /**
   * Modules are stored before initialize because its factory calls and lambdas read these fields.
   * build() has already made sure none of them is null.
   */
  private AppComponent(AppModule appModuleParam, AppContextModule appContextModuleParam, NetworkModule networkModuleParam, OkHttpModule okHttpModuleParam, AppConfigModule appConfigModuleParam, AdModule adModuleParam, TrackingModule trackingModuleParam, FeatureFlagModule featureFlagModuleParam, PlayerModule playerModuleParam, CoreModule coreModuleParam, CastModule castModuleParam) {
    this.appModule = appModuleParam;
    this.appContextModule = appContextModuleParam;
    this.networkModule = networkModuleParam;
    this.okHttpModule = okHttpModuleParam;
    this.appConfigModule = appConfigModuleParam;
    this.adModule = adModuleParam;
    this.trackingModule = trackingModuleParam;
    this.featureFlagModule = featureFlagModuleParam;
    this.playerModule = playerModuleParam;
    this.coreModule = coreModuleParam;
    this.castModule = castModuleParam;
    initialize();
  }

  public static Builder newBuilder() {
    // The only way to obtain a builder, since both the component's and the builder's constructors
    // are private.
    return new Builder();
  }

  /**
   * Statement order matters only where a provider field is passed as itself: it must already be
   * assigned, or null is passed on. Where a later field is needed, the code reads it inside a
   * lambda instead, as with the string provider for the message presenter or the PIN holder for
   * the watch manager.
   */
  private void initialize() {
    // The context comes from appModule and is the one every context-taking binding below receives.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule));
    this.configItemProvider = DoubleCheck.provider(ConfigItemFactory.create(appModule));
    this.devSettingsProvider = DoubleCheck.provider(AppContextFactory.create(appModule, contextProvider));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModule, contextProvider));
    this.settingsSourceProvider = DoubleCheck.provider(ManagerFactory.create(appModule));
    // Combines shared preferences, the settings source and developer settings into the app prefs.
    // The URL provider, device helper, player control, session service and many screens read these
    // prefs.
    this.appPrefsProvider = DoubleCheck.provider(PreferencesStoreFactory.create(appModule, sharedPreferencesProvider, settingsSourceProvider, devSettingsProvider));
    this.localStorageProvider = DoubleCheck.provider(LocalStorageFactory.create(appModule, contextProvider));
    this.localStorageManagerProvider = DoubleCheck.provider(LocalStorageManagerFactory.create(appModule, contextProvider, localStorageProvider));
    // Unscoped: the config reads the stored tenant config when it is made, so a screen made after one is stored follows it.
    this.extendedAppConfigProvider = ExtendedAppConfigFactory.create(appConfigModule, appPrefsProvider, localStorageManagerProvider, devSettingsProvider);
    this.featureFlagProvider = DoubleCheck.provider(FeatureFlagFactory.create(adModule, configItemProvider, devSettingsProvider, extendedAppConfigProvider));
    this.adTracker2Provider = DoubleCheck.provider(AdTrackerFactory2.create(adModule, extendedAppConfigProvider));
    // A single AdsConfig shared by the ad data configurer, the HTTP event sink and the player
    // control.
    this.adsConfigProvider = DoubleCheck.provider(() -> new AdsConfig());
    // The ad data configurer takes the feature flag, config item, payload configurer, developer
    // settings and ads config. These are the inputs of AdModule's data-configuring method, by type
    // and order.
    this.adTrackerProvider = DoubleCheck.provider(AdTrackerFactory.create(adModule, featureFlagProvider, configItemProvider, adTracker2Provider, devSettingsProvider, adsConfigProvider));
    // The ad event tracker is built from the context and that configurer. The analytics tracker
    // registers with this same instance when it is first made.
    this.adEventTrackerProvider = DoubleCheck.provider(AdEventTrackerFactory.create(adModule, contextProvider, adTrackerProvider));
    this.apiBaseUrlProvider = DoubleCheck.provider(ApiBaseUrlFactory.create(appModule));
    this.appStringProvider = DoubleCheck.provider(AppStringFactory.create(appModule));
    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appModule));
    this.googleApiAvailabilityProvider = DoubleCheck.provider(GoogleApiAvailabilityFactory.create(appModule));
    this.deviceInfoProviderProvider = DoubleCheck.provider(PlayServicesCheckerFactory.create(appModule, contextProvider, googleApiAvailabilityProvider));
    this.deviceTypeProviderProvider = DoubleCheck.provider(() -> new DeviceTypeProvider());
    this.tokenRequesterProvider = DoubleCheck.provider(ApplicationServiceFactory.create(appModule, contextProvider, deviceInfoProviderProvider, deviceTypeProviderProvider));
    this.baseApplicationProvider = DoubleCheck.provider(BaseApplicationFactory.create(appModule));
    this.castPlayableInfoFactoryProvider = DoubleCheck.provider(CastContextFactory.create(castModule));
    this.castConfigProvider = DoubleCheck.provider(CastDeviceCacheFactory.create(coreModule));
    this.easyCastProvider = DoubleCheck.provider(() -> new EasyCast());
    this.easyCastManagerProvider = DoubleCheck.provider(CastDeviceRepositoryFactory.create(coreModule, easyCastProvider));
    this.castDeviceStorageProvider = DoubleCheck.provider(CastDeviceStorageFactory.create(coreModule));
    this.castDeviceStoreProvider = DoubleCheck.provider(CastDeviceStoreFactory.create(coreModule, castDeviceStorageProvider));
    // A single Room database instance behind the EPG, progress and hub VOD status DAOs.
    this.lanvonexRoomDatabaseProvider = DoubleCheck.provider(LanvonexRoomDatabaseFactory.create(appModule, contextProvider));
    this.epgDaoProvider = DoubleCheck.provider(EpgDaoFactory.create(appModule, lanvonexRoomDatabaseProvider));
    this.persistentCookieJarProvider = DoubleCheck.provider(CookieJarFactory.create(okHttpModule, contextProvider));
    this.socketFactoryProvider = DoubleCheck.provider(SocketFactoryFactory.create(okHttpModule));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(appModule));
    // The error mapper is built on the shared Gson. It then reaches the EPG services, the session
    // service, the watch manager and the VOD presenters.
    this.errorMapperProvider = DoubleCheck.provider(GsonBoundFactory.create(okHttpModule, gsonProvider));
    this.appConfigProvider = DoubleCheck.provider(ClientFactory.create(okHttpModule, errorMapperProvider));
    this.configProviderProvider = DoubleCheck.provider(ConfigProviderFactory.create(okHttpModule));
    this.authInterceptorProvider = DoubleCheck.provider(RecordingFactory.create(okHttpModule, configItemProvider));
    // The main HTTP client, built from nine inputs including the cookie jar, socket factory, auth
    // interceptor, config item and developer settings. Retrofit, the stream startup time reporter
    // and the player's tracking helper all build on this one client.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(okHttpModule, applicationProvider, persistentCookieJarProvider, socketFactoryProvider, appConfigProvider, configProviderProvider, authInterceptorProvider, configItemProvider, devSettingsProvider));
    // Scoped, so the URL provider keeps the app config instance fetched on its first get, even
    // though that config binding itself is unscoped.
    this.zapiUrlProviderProvider = DoubleCheck.provider(() -> new ZapiUrlProvider(extendedAppConfigProvider.get(), appPrefsProvider.get()));
    this.zapiBaseUrlProvider = DoubleCheck.provider(PreferencesFactory.create(networkModule, zapiUrlProviderProvider));
    // The single Retrofit. ZapiService, HubService, VodService, PinService and ZapiInterface are
    // all created from it, so they share its client, base URL and Gson.
    this.retrofitProvider = DoubleCheck.provider(RetrofitClientFactory.create(networkModule, okHttpClientProvider, zapiBaseUrlProvider, gsonProvider));
    this.serviceHeaderProviderProvider = DoubleCheck.provider(RetrofitServiceFactory.create(networkModule, retrofitProvider));
    this.serviceProvider = DoubleCheck.provider(ServiceFactory.create(networkModule, retrofitProvider, serviceHeaderProviderProvider, errorMapperProvider));
    // The program source wraps the first EpgService binding; the EPG repository, the guide
    // presenter and the detail screen's EPG updater use it.
    this.epgProgramSourceProvider = DoubleCheck.provider(() -> new EpgProgramSource(serviceProvider.get()));
    // Returns the program source itself, so the EPG cache and the program source are one object.
    // The channel source, channel cache, session service, login EPG presenter and guide presenter
    // therefore all see the state of that single EpgProgramSource.
    this.epgCacheProvider = DoubleCheck.provider(() -> epgProgramSourceProvider.get());
    this.epgChannelSourceProvider = DoubleCheck.provider(EpgFactory2.create(appModule, epgDaoProvider, epgCacheProvider));
    this.sessionProviderProvider = DoubleCheck.provider(UserSessionFactory.create(networkModule));
    // The second client is made from the Retrofit binding. It serves the session storage, the
    // analytics tracker and the bridge tracker repository.
    this.okHttpClient2Provider = DoubleCheck.provider(OkHttpClientFactory2.create(networkModule, retrofitProvider));
    // The session manager is made from the session provider, base URL and second client. Most
    // screens take it, and the PIN check supplier casts it to session.Session.
    this.evsaNoManagerProvider = DoubleCheck.provider(StorageFactory.create(networkModule, contextProvider, sessionProviderProvider, zapiBaseUrlProvider, okHttpClient2Provider));
    // Provided by calling appModule directly at first use instead of through a factory class; the
    // network status binding below follows the same pattern.
    this.connectivityManagerProvider = DoubleCheck.provider(() -> appModule.provideConnectivityManager(contextProvider.get()));
    this.wifiManagerProvider = DoubleCheck.provider(WifiManagerFactory.create(appModule, contextProvider));
    this.networkStatusProvider = DoubleCheck.provider(() -> appModule.provideNetworkStatus(connectivityManagerProvider.get(), wifiManagerProvider.get(), contextProvider.get()));
    // The channel field source takes the network status, so its first use also builds the
    // connectivity and Wi-Fi managers.
    this.channelFieldSourceProvider = DoubleCheck.provider(() -> appModule.provideCacheConfig(networkStatusProvider.get()));
    this.channelFieldProviderProvider = DoubleCheck.provider(ChannelFieldProviderFactory.create(appModule, channelFieldSourceProvider));
    this.channelStoreProvider = DoubleCheck.provider(() -> new ChannelStore(contextProvider.get()));
    // The program filter is built from the session manager, channel field provider and channel
    // store. The EPG repository, guide, search, channel holders, detail screen and player controls
    // all share it.
    this.programFilterProvider = DoubleCheck.provider(ProgramFilterFactory.create(appModule, evsaNoManagerProvider, channelFieldProviderProvider, channelStoreProvider));
    this.channelsDataSourceProvider = DoubleCheck.provider(() -> new ChannelsDataSource(channelStoreProvider.get()));
    this.epgRepositoryProvider = DoubleCheck.provider(EpgRepositoryFactory.create(appModule, epgChannelSourceProvider, epgProgramSourceProvider, programFilterProvider, channelsDataSourceProvider));
    this.zapiImageUrlFactoryProvider = DoubleCheck.provider(() -> new ZapiImageUrlFactory(zapiUrlProviderProvider.get()));
    this.channelLogoUriFactoryProvider = DoubleCheck.provider(() -> new ChannelLogoUriFactory());
    this.channelSourceProvider = DoubleCheck.provider(() -> new ChannelSource());
    this.settingsProvider = DoubleCheck.provider(ModuleSettingsFactory.create(coreModule));
    this.clientProvider = DoubleCheck.provider(ModuleAdapterFactory.create(coreModule));
    // The channel cache takes the EPG cache, channel source, settings, client and channel store;
    // the cast manager reads it.
    this.channelCacheProvider = DoubleCheck.provider(ModuleFiveDependencyFactory.create(coreModule, epgCacheProvider, channelSourceProvider, settingsProvider, clientProvider, channelStoreProvider));
    // The cast manager joins the EPG repository, image URLs, channel data and the channel cache.
    // The media load request provider then pairs it with the cast device store and cast config.
    this.castManagerProvider = DoubleCheck.provider(CastManagerFactory.create(castModule, epgRepositoryProvider, zapiImageUrlFactoryProvider, channelsDataSourceProvider, channelLogoUriFactoryProvider, castPlayableInfoFactoryProvider, channelCacheProvider));
    this.mediaLoadRequestProviderProvider = DoubleCheck.provider(CastSessionFactory.create(castModule, castManagerProvider, castDeviceStoreProvider, castConfigProvider));
    this.timeSourceProvider = DoubleCheck.provider(ChannelProviderFactory.create(appModule));
    this.consentFlagsProvider = DoubleCheck.provider(ConfigFactory.create(appModule, extendedAppConfigProvider, devSettingsProvider));
    this.connectionStatusProvider = DoubleCheck.provider(ConnectionStatusFactory.create(appModule, configProviderProvider));
    this.adTypeMapperProvider = DoubleCheck.provider(ContentProviderFactory.create(appModule));
    this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(appModule));
    this.deviceIdentityProvider = DoubleCheck.provider(() -> new DeviceIdentity());
    this.deviceHelperProvider = DoubleCheck.provider(DeviceHelperFactory.create(appModule, contextProvider, appPrefsProvider, deviceIdentityProvider));
    this.deviceStoreProvider = DoubleCheck.provider(DeviceStoreFactory.create(coreModule));
    this.epgServiceProvider = DoubleCheck.provider(EpgServiceFactory.create(networkModule, retrofitProvider, serviceHeaderProviderProvider, errorMapperProvider));
    this.epgRemoteSourceProvider = DoubleCheck.provider(() -> new EpgRemoteSource(epgServiceProvider.get()));
    this.epgRepositoryContractProvider = DoubleCheck.provider(EpgFactory.create(appModule, epgRemoteSourceProvider));
    // Device identity is fixed at first use, with type ANDROID_PHONE and Build.MODEL, and every
    // consumer gets this same value.
    this.deviceIdentifierProvider = DoubleCheck.provider(() -> new DeviceIdentifier(DeviceIdentifier.Type.ANDROID_PHONE, Build.MODEL));
    // The tracking event sender takes the same auth interceptor as the main HTTP client, plus app
    // prefs and the session manager.
    this.eventSenderProvider = DoubleCheck.provider(EventSenderFactory.create(trackingModule, configItemProvider, extendedAppConfigProvider, deviceIdentifierProvider, authInterceptorProvider, appPrefsProvider, evsaNoManagerProvider));
    this.externalComponentProvider = DoubleCheck.provider(ExternalComponentFactory.create(networkModule, retrofitProvider));
    // A second feature flag from featureFlagModule. It has the same inputs as the ad flag but is
    // kept as its own binding, and it feeds the HTTP event sink.
    this.featureFlag2Provider = DoubleCheck.provider(FeatureFlagFactory2.create(featureFlagModule, configItemProvider, devSettingsProvider, extendedAppConfigProvider));
    this.httpEventSinkProvider = DoubleCheck.provider(HttpEventSinkFactory.create(trackingModule, featureFlag2Provider, configItemProvider, eventSenderProvider, devSettingsProvider, adsConfigProvider));
    this.localeProviderProvider = DoubleCheck.provider(() -> new LocaleProvider(contextProvider.get()));
    this.imaAdsLoaderFactoryProvider = DoubleCheck.provider(ImaAdsLoaderFactoryFactory.create(playerModule, localeProviderProvider));
    this.layoutInflaterProvider = DoubleCheck.provider(LayoutInflaterFactory.create(appModule, contextProvider));
    this.localBroadcastManagerProvider = DoubleCheck.provider(LocalBroadcastManagerFactory.create(appModule, contextProvider));
    // Built from the content resolver. The navigation drawer, every hub's count presenter and the
    // search recordings repository share this one store.
    this.recordingDataStoreProvider = DoubleCheck.provider(PersistenceFactory.create(appModule, contentResolverProvider));
    this.pinStorageProvider = DoubleCheck.provider(() -> new PinStorage());
    this.pinManagerProvider = DoubleCheck.provider(PinManagerFactory.create(appModule, pinStorageProvider));
    // A single stream settings cache shared by the session service, watch manager store, player
    // control, remote playback, host presenter, main fragment, player view and playback
    // orchestrator.
    this.streamSettingsCacheProvider = DoubleCheck.provider(PlaybackSettingsFactory.create(playerModule));
    this.progressDaoProvider = DoubleCheck.provider(ProgressDaoFactory.create(appModule, lanvonexRoomDatabaseProvider));
    this.zapiProgressServiceProvider = DoubleCheck.provider(ZapiProgressServiceFactory.create(networkModule, retrofitProvider));
    this.progressTrackerProvider = DoubleCheck.provider(() -> new ProgressTracker());
    // The progress repository joins the remote progress service, the progress tracker and the Room
    // DAO. The update-progress use cases made for the player and for the cast controller both wrap
    // this instance.
    this.zapiProgressRepositoryProvider = DoubleCheck.provider(ProgressRepositoryFactory.create(appModule, zapiProgressServiceProvider, progressTrackerProvider, progressDaoProvider));
    // A single RecordedSeries holder for the app: the session service and every
    // RecordingViewStateProvider receive this same listener.
    this.recordingListenerProvider = DoubleCheck.provider(RecordingListenerFactory.create(appModule));
    this.efApiProvider = DoubleCheck.provider(RetrofitEfFactory.create(networkModule, retrofitProvider));
    this.ngApiProvider = DoubleCheck.provider(RetrofitNgFactory.create(networkModule, retrofitProvider));
    this.adIdHolderProvider = DoubleCheck.provider(SearchProviderFactory.create(appModule));
    this.serviceApiProvider = DoubleCheck.provider(ServiceApiFactory.create(networkModule, retrofitProvider));
    this.ssoManagerConfigProvider = DoubleCheck.provider(SsoManagerConfigFactory.create(appModule, extendedAppConfigProvider, deviceInfoProviderProvider, contextProvider));
    // The SSO manager, built from app config, device info and context. The login form, web login,
    // onboarding and the onboarding web view all use this one manager.
    this.ssoManagerProvider = DoubleCheck.provider(SsoManagerFactory.create(appModule, contextProvider, ssoManagerConfigProvider));
    // On its single run this builds the tracker through a factory made for that call and registers
    // it with the ad event tracker. The first analytics use therefore also builds the whole ad
    // chain: ad data configurer, feature flag, payload configurer and app config.
    this.analyticsTrackerProvider = DoubleCheck.provider(() -> {
      AnalyticsTracker analyticsTracker = StreamingFactory.create(networkModule, okHttpClient2Provider, zapiUrlProviderProvider).get();
      adEventTrackerProvider.get().register(analyticsTracker);
      return analyticsTracker;
    });
    // The base consent manager reads app config, the session manager, developer settings and
    // consent flags. The consent manager adds context and shared preferences and is shared by web
    // login, settings, the player view and the consent view model.
    this.baseConsentManagerProvider = DoubleCheck.provider(TcfManagerFactory2.create(appModule, extendedAppConfigProvider, evsaNoManagerProvider, devSettingsProvider, consentFlagsProvider));
    this.consentManagerProvider = DoubleCheck.provider(TcfManagerFactory.create(appModule, contextProvider, baseConsentManagerProvider, sharedPreferencesProvider));
    this.factoryProvider = DoubleCheck.provider(TrackSelectionFactoryFactory.create(playerModule));
    this.firebaseCrashlyticsWrapperProvider = DoubleCheck.provider(TrackerFactory.create(contextProvider, extendedAppConfigProvider, devSettingsProvider));
    this.trackingClientProvider = DoubleCheck.provider(TrackingClientFactory.create(trackingModule, contextProvider, httpEventSinkProvider, evsaNoManagerProvider));
    this.trackingServiceProvider = DoubleCheck.provider(TrackingServiceFactory.create(contextProvider, extendedAppConfigProvider, devSettingsProvider));
    this.adjustTrackingProvider = DoubleCheck.provider(() -> new AdjustTracking(analyticsTrackerProvider.get()));
    this.trackingCollectorProvider = DoubleCheck.provider(() -> new TrackingCollector(analyticsTrackerProvider.get()));
    this.googleAnalyticsTrackingProvider = DoubleCheck.provider(() -> new GoogleAnalyticsTracking(analyticsTrackerProvider.get()));
    // The tracking handler set holds the three handlers built just above, and all three wrap the
    // one analytics tracker.
    this.setOfTrackingHandlerProvider = DoubleCheck.provider(TrackingSetFactory.create(appModule, adjustTrackingProvider, trackingCollectorProvider, googleAnalyticsTrackingProvider));
    this.androidOsProviderProvider = DoubleCheck.provider(UtilComponentFactory.create(appModule));
    this.utilHelperProvider = DoubleCheck.provider(UtilLoggerFactory.create(appModule));
    this.hubVodStatusDaoProvider = DoubleCheck.provider(VodStatusFactory.create(appModule, lanvonexRoomDatabaseProvider));
    this.workManagerProvider = DoubleCheck.provider(WorkManagerFactory.create(appModule, contextProvider));
    // These five come from appContextModule methods called at first use. The tracking helper wraps
    // the handler set, so asking for it builds the analytics tracker together with its ad
    // registration.
    this.appConfigHelperProvider = DoubleCheck.provider(() -> appContextModule.provideAppConfigHelper(configItemProvider.get()));
    this.trackingHelperProvider = DoubleCheck.provider(() -> appContextModule.provideTrackingHelper(setOfTrackingHandlerProvider.get()));
    this.compositeCrashLoggerProvider = DoubleCheck.provider(() -> appContextModule.provideCrashLogger(extendedAppConfigProvider.get(), devSettingsProvider.get(), firebaseCrashlyticsWrapperProvider.get()));
    this.startupHooksProvider = DoubleCheck.provider(() -> appContextModule.provideStartupHooks(adIdHolderProvider.get()));
    this.appHandlerProvider = DoubleCheck.provider(() -> appContextModule.provideAppHandler());
    // A single Clock for the graph. It reaches the bridge tracker, the startup and telemetry
    // reporters, player settings, the cast controller, the guide's expiry timer and the player
    // controls.
    this.clockProvider = DoubleCheck.provider(() -> new Clock());
    this.featureFlagProviderProvider = DoubleCheck.provider(() -> new AppConfigFeatureFlags(extendedAppConfigProvider.get()));
    this.bridgeStreamInfoProviderProvider = DoubleCheck.provider(() -> new BridgeStreamInfoProvider());
    // The device context supplier reads the uuid from prefs each time it is called, so a changed
    // uuid shows up in later contexts. Network and user contexts come from constructor references,
    // so each call makes a new one.
    this.bridgeErrorEventFactoryProvider = DoubleCheck.provider(() -> new BridgeErrorEventFactory(TrackingContext.NetworkContext::new, bridgeStreamInfoProviderProvider.get(), () -> new TrackingContext.DeviceContext(appPrefsProvider.get().getUuid()), TrackingContext.UserContext::new));
    // Bridge tracker requests go through the second client and run on the IO dispatcher.
    this.bridgeTrackerRepositoryProvider = DoubleCheck.provider(() -> new BridgeTrackerRepositoryImpl(okHttpClient2Provider.get(), zapiUrlProviderProvider.get(), app.common.Dispatchers.INSTANCE.getIo()));
    this.programInfoProviderProvider = DoubleCheck.provider(() -> new ProgramInfoProvider());
    this.bridgeConfigProvider = DoubleCheck.provider(() -> new BridgeConfig());
    this.bridgeTrackerProvider = DoubleCheck.provider(ConnectionTrackingFactory.create(appModule, connectionStatusProvider, bridgeStreamInfoProviderProvider, bridgeErrorEventFactoryProvider, clockProvider, bridgeTrackerRepositoryProvider, programInfoProviderProvider, bridgeConfigProvider));
    // Login manager and purchase service come from serviceModule, and both end up inside the
    // session service.
    this.loginManagerProvider = DoubleCheck.provider(LoginComponentFactory.create(serviceModule));
    this.purchaseServiceProvider = DoubleCheck.provider(PurchaseServiceFactory.create(serviceModule, applicationProvider));
    // Kept local: only the session service lambda captures it, so no other binding can reach the
    // cache cleaner.
    Provider<CacheCleaner> cacheCleanerProvider = DoubleCheck.provider(() -> loginModule.provideCacheCleaner(contextProvider.get(), epgChannelSourceProvider.get()));
    // The session service needs this manager, so the manager receives a supplier instead of the
    // service. The supplier reads the field only when called, which must happen after the next
    // statement assigns it.
    Provider<ChannelManager> channelManagerProvider = DoubleCheck.provider(() -> loginModule.provideChannelManager(() -> sessionServiceProvider.get()));
    // Takes thirty arguments. The objects created with new here (app and login preferences,
    // broadcaster, scheduler, cookie synchronizer, recorder id store) belong to the session
    // service alone, so the graph's intent broadcaster binding is a different object. Its first
    // get also builds the tracking helper chain. The favourite store field is assigned later in
    // initialize, which works because this lambda runs only on first get().
    this.sessionServiceProvider = DoubleCheck.provider(() -> loginModule.provideSessionService(contextProvider.get(), serviceHeaderProviderProvider.get(), appPrefsProvider.get(), new AppPreferences(sharedPreferencesProvider.get()), epgChannelSourceProvider.get(), cacheCleanerProvider.get(), loginModule.provideSessionCleaner(contextProvider.get()), trackingHelperProvider.get(), new IntentBroadcaster(contextProvider.get()), new ThreadScheduler(), extendedAppConfigProvider.get(), tokenRequesterProvider.get(), loginModule.provideProviderReset(epgCacheProvider.get()), deviceIdentifierProvider.get(), localeProviderProvider.get(), new LoginPreferences(sharedPreferencesProvider.get()), loginModule.provideConsentsManager(), errorMapperProvider.get(), streamSettingsCacheProvider.get(), loginManagerProvider.get(), channelFieldProviderProvider.get(), channelManagerProvider.get(), epgCacheProvider.get(), loginModule.providePlaylistCache(contextProvider.get()), purchaseServiceProvider.get(), new CookieSynchronizer(persistentCookieJarProvider.get(), zapiUrlProviderProvider.get()), recordingListenerProvider.get(), evsaNoManagerProvider.get(), new RecorderIdStore(contextProvider.get(), sharedPreferencesProvider.get()), favoriteStoreProvider.get()));
    // The stream startup time reporter gets the main client and the clock; the watch manager and
    // player control share it.
    this.streamStartupTimeReporterProvider = DoubleCheck.provider(PlaybackSessionFactory.create(okHttpClientProvider, clockProvider));
    this.telemetryReporterProvider = DoubleCheck.provider(() -> new TelemetryReporter(contextProvider.get(), new ExoPlayerVersionProvider(), androidOsProviderProvider.get(), deviceIdentifierProvider.get(), extendedAppConfigProvider.get(), clockProvider.get(), workManagerProvider.get(), evsaNoManagerProvider.get(), networkStatusProvider.get()));
    // Most watch manager inputs are suppliers. The PIN holder supplier reads its field lazily
    // because that field is assigned further down. Each PlaybackHandler or PlaybackStore supplier
    // call builds a new object over the shared session service or stream settings.
    this.watchManagerProvider = DoubleCheck.provider(WatchManager_Factory.create(sessionServiceProvider, () -> new PlaybackState(), () -> new Channel2.ChannelSourceFactory(), trackingHelperProvider, streamStartupTimeReporterProvider, telemetryReporterProvider, () -> new PlaybackHandler(sessionServiceProvider.get()), errorMapperProvider, () -> new DownloadablePlayable.LpvrTimeshiftPlayableFactory(), () -> new VodPlayer.PlayableFactory(), () -> null, () -> new InteractionTracker(analyticsTrackerProvider.get()), () -> new PlaybackStore(streamSettingsCacheProvider.get()), () -> pinInputStateHolderProvider.get()));
    // The string provider is wrapped in a lambda because its field is still null at this point;
    // passing the field itself would hand the factory null.
    this.messagePresenterProvider = DoubleCheck.provider(ServiceZaFactory.create(serviceModule, contextProvider, () -> stringProviderProvider.get(), analyticsTrackerProvider));
    // The player ad event tracker combines tracking, messages, the watch manager, analytics, the
    // ad id holder, the type mapper and cast config, plus a new AdTrackingPrefs for each supplier
    // call.
    this.playerAdEventTrackerProvider = DoubleCheck.provider(com.lanvonex.core.player.PlayerControllerFactory.create(trackingHelperProvider, messagePresenterProvider, watchManagerProvider, analyticsTrackerProvider, adIdHolderProvider, adTypeMapperProvider, () -> new AdTrackingPrefs(sharedPreferencesProvider.get()), castConfigProvider));
    this.dataSourceFactoryProviderProvider = DoubleCheck.provider(PlayerHelperFactory.create(contextProvider));
    // The download data source supplier builds a new download index and database provider each
    // time it is called.
    this.playerMediaSourceFactoryProvider = DoubleCheck.provider(PlayerViewModelFactory.create(dataSourceFactoryProviderProvider, () -> EmptyOptionalSource.INSTANCE, () -> new DownloadDataSource(new DefaultDownloadIndex(new StandaloneDatabaseProvider(contextProvider.get()))), PlayerStateFactory.create(dataSourceFactoryProviderProvider)));
    // The player control mixes shared bindings with suppliers that build a new object per call,
    // such as the buffer manager, the progress use case and the capabilities manager.
    this.lanvonexPlayerControlProvider = DoubleCheck.provider(PlayerControllerFactory.create(appModule, contextProvider, streamSettingsCacheProvider, trackingHelperProvider, streamStartupTimeReporterProvider, () -> new LoginPreferences(sharedPreferencesProvider.get()), appPrefsProvider, networkStatusProvider, PlayerServiceFactory.create(contextProvider), playerMediaSourceFactoryProvider, imaAdsLoaderFactoryProvider, adsConfigProvider, () -> new ContentMetadataProvider(), extendedAppConfigProvider, () -> new AdsRepository(serviceHeaderProviderProvider.get()), TrackingHelperFactory.create(okHttpClientProvider), PlayerSettingsFactory.create(clockProvider), telemetryReporterProvider, () -> new SmartBufferManager(appPrefsProvider.get(), deviceIdentifierProvider.get()), () -> new UpdateProgressUseCase(zapiProgressRepositoryProvider.get()), TrackSelectorFactory2.create(contextProvider, factoryProvider), playerAdEventTrackerProvider, () -> new PlaybackTracker(), () -> new PlaybackHeartbeat(), analyticsTrackerProvider, castConfigProvider, () -> new PlaybackAnalytics(), devSettingsProvider, PlayerLauncherFactory.create(contextProvider, deviceIdentifierProvider), DevicePlayerFactory.create(deviceIdentifierProvider, () -> new PlaybackCapabilitiesManager(contextProvider.get()))));
    // ZapiService is created once from the shared Retrofit; the favourite store and the channels
    // provider reuse that instance.
    this.zapiServiceProvider = DoubleCheck.provider(() -> retrofitProvider.get().create(ZapiService.class));
    this.favoriteStoreProvider = DoubleCheck.provider(() -> new ZapiService.FavoriteStore(zapiServiceProvider.get()));
    // The two channel list names are read from resources when this provider is first built and
    // then kept, so a later change of the resource locale does not reach them.
    this.channelsDataProviderProvider = DoubleCheck.provider(() -> new ChannelsDataProvider(contextProvider.get(), serviceHeaderProviderProvider.get(), zapiServiceProvider.get(), favoriteStoreProvider.get(), contextProvider.get().getString(R.string.all_channels), contextProvider.get().getString(R.string.Favorites)));
    this.recordingsDataProviderProvider = DoubleCheck.provider(() -> new RecordingsDataProvider(contextProvider.get(), serviceHeaderProviderProvider.get()));
    this.stringProviderProvider = DoubleCheck.provider(() -> new StringProvider(contextProvider.get()));
    this.messageDisplayerProvider = DoubleCheck.provider(() -> new MessageDisplayer());
    // Builds one ConsentViewModel with an empty consent id map and returns a lambda for it. Every
    // LoginRepository user, the settings fragment and its presenter alike, gets that same view
    // model.
    this.loginRepositoryProvider = DoubleCheck.provider(() -> {
      ConsentViewModel consentViewModel = new ConsentViewModel(consentManagerProvider.get(), new ConsentIdMapper(java.util.Collections.emptyMap()), sharedPreferencesProvider.get());
      return () -> consentViewModel;
    });
    // HubService comes from the shared Retrofit and serves teaser collections, hubs, search,
    // series and the VOD movie screen.
    this.hubServiceProvider = DoubleCheck.provider(() -> retrofitProvider.get().create(HubService.class));
    this.teaserCollectionPresenterFactoryProvider = DoubleCheck.provider(() -> new TeaserCollectionPresenterFactory(new TeaserCollectionRepository(hubServiceProvider.get())));
    this.dialogHelperProvider = DoubleCheck.provider(() -> new DialogHelper(contextProvider.get()));
    this.trackingObjectFactoryProvider = DoubleCheck.provider(() -> new TrackingObjectFactory());
    this.intentBroadcasterProvider = DoubleCheck.provider(() -> new IntentBroadcaster(contextProvider.get()));
    this.packageManagerWrapperProvider = DoubleCheck.provider(() -> new PackageManagerWrapper(contextProvider.get()));
    this.programDateFormatterProvider = DoubleCheck.provider(() -> new ProgramDateFormatter(contextProvider.get(), new StringProvider(contextProvider.get()), localeProviderProvider.get()));
    this.restartActionProvider = DoubleCheck.provider(ServiceRfFactory.create(serviceModule, contextProvider));
    this.appRestarterProvider = DoubleCheck.provider(() -> appModule.provideAppRestarter(new AppRestarter.Config(restartActionProvider.get())));
    // The watch intent factory binding is unscoped, so DoubleCheck.lazy wraps it: the launcher
    // builds one factory on first use and keeps it.
    this.castWatchIntentLauncherProvider = DoubleCheck.provider(() -> new CastWatchIntentLauncher(new MapMediaInfoCustomDataUseCase(), new GetWatchIntentParamsUseCase(deviceStoreProvider.get()), DoubleCheck.lazy(() -> watchIntentFactoryProvider.get()), watchManagerProvider.get()));
    // Unlike its other inputs, the EasyCast manager is passed as a provider, so the controller
    // resolves it itself. The watch progress use case is newly built here over the shared progress
    // repository.
    this.castPlaybackControllerProvider = DoubleCheck.provider(() -> serviceModule.provideCastPlaybackController(contextProvider.get(), GsonProvider.INSTANCE, extendedAppConfigProvider.get(), new ChannelInfoRepository(channelStoreProvider.get()), clockProvider.get(), new EdgeTimer(), new ChannelSource.Factory(), zapiImageUrlFactoryProvider.get(), channelFieldProviderProvider.get(), channelLogoUriFactoryProvider.get(), timeSourceProvider.get(), easyCastManagerProvider, evsaNoManagerProvider.get(), castManagerProvider.get(), mediaLoadRequestProviderProvider.get(), castWatchIntentLauncherProvider.get(), deviceStoreProvider.get(), castPlayableInfoFactoryProvider.get(), new WatchProgressUseCase(new UpdateProgressUseCase(zapiProgressRepositoryProvider.get())), deviceIdentifierProvider.get()));
    // Not wrapped in DoubleCheck, unlike most bindings here. It is passed the providers of the
    // watch manager, cast controller, player control, prefs, EasyCast and stream settings.
    this.remotePlaybackControllerProvider = RemotePlaybackControllerFactory.create(watchManagerProvider, castPlaybackControllerProvider, lanvonexPlayerControlProvider, appPrefsProvider, easyCastProvider, streamSettingsCacheProvider);
    this.vodServiceProvider = DoubleCheck.provider(() -> retrofitProvider.get().create(VodService.class));
    this.vodStatusRepositoryProvider = DoubleCheck.provider(() -> new VodStatusRepository(vodServiceProvider.get()));
    this.pinRepositoryProvider = DoubleCheck.provider(PinRepositoryFactory.create(analyticsTrackerProvider));
    // No replay and no buffer. emit suspends until every collector has taken the value, a value
    // emitted while nobody collects is lost, and a collector that starts late never sees earlier
    // values.
    this.pinExceptionFlowProvider = DoubleCheck.provider(() -> SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND));
    this.pinInputStateHolderProvider = DoubleCheck.provider(PinInputStateHolder::new);
    // Unscoped: each MainFragment injection gets its own PlayerHostPresenter with its own cast
    // wrapper and tracking objects, built over the shared watch manager, prefs and stream
    // settings.
    this.playerHostPresenterProvider = () -> new com.lanvonex.core.player.PlayerHostPresenter(watchManagerProvider.get(), watchIntentFactoryProvider.get(), new com.lanvonex.core.cast.CastWrapper(), new app.core.ids.PlayerBehaviorResolver(streamSettingsCacheProvider.get(), appPrefsProvider.get()), new com.lanvonex.core.component.channel.RestoreSelectedChannelUseCase(channelsDataProviderProvider.get()), trackingHelperProvider.get(), new com.lanvonex.core.tracking.PendingTracking(trackingHelperProvider.get()), new com.lanvonex.core.component.language.LanguageNamesUseCase(), new com.lanvonex.core.player.tracking.LogStreamReceivedEventUseCase(), new replay.ReplayAdHelper(), appPrefsProvider.get());
    // The session supplier casts the session manager to session.Session when it is called, so that
    // object must implement it or a ClassCastException is thrown at that point. The PinService
    // itself is created only once.
    this.checkPinUseCaseProvider = PinPresenterFactory.create(DoubleCheck.provider(() -> retrofitProvider.get().create(PinService.class)), () -> (session.Session) evsaNoManagerProvider.get());
    // Every get() builds a new factory with a fresh channel info repository, download index,
    // ZapiInterface and stream params. Device capabilities are computed on first use through
    // kotlin lazy and are kept only inside that factory instance.
    this.watchIntentFactoryProvider = () -> new WatchIntentFactory(new ChannelInfoRepository(channelStoreProvider.get()), serviceHeaderProviderProvider.get(), new com.lanvonex.core.cast.CastWrapper(), kotlin.LazyKt.lazy(() -> new PlaybackCapabilitiesManager(contextProvider.get()).createCapabilities()), new disk.DiskInfoProvider(contextProvider.get().getFilesDir()), new DownloadDataSource(new DefaultDownloadIndex(new StandaloneDatabaseProvider(contextProvider.get()))), checkPinUseCaseProvider.get(), retrofitProvider.get().create(com.lanvonex.core.service.retrofit.ZapiInterface.class), zapiImageUrlFactoryProvider.get(), new streaming.StreamParamsProvider(localeProviderProvider.get()));
    // A single zapping facade shared by the main fragment, the cast controller dialog and the
    // player view.
    this.zappingFacadeProvider = DoubleCheck.provider(() -> new com.lanvonex.mobile.views.zapping.ZappingFacade(new com.lanvonex.mobile.views.zapping.ZappingChannels(channelsDataProviderProvider.get())));
  }

  @Override
  public void inject(BaseApplication application) {
    injectBaseApplication(application);
  }

  @Override
  public EvsaNoManager evsaNoManager() {
    // This and the following accessors return the shared scoped instances, so code outside the
    // graph works with the same objects as injected classes.
    return evsaNoManagerProvider.get();
  }

  @Override
  public CastPlaybackController castPlaybackController() {
    return castPlaybackControllerProvider.get();
  }

  @Override
  public com.lanvonex.core.epg.EpgRepository epgRepository() {
    return epgRepositoryProvider.get();
  }

  @Override
  public Retrofit retrofit() {
    return retrofitProvider.get();
  }

  @Override
  public FragmentComponent fragmentComponent() {
    // A new FragmentComponentImpl for each call. It holds no state of its own, so the shared
    // bindings stay the same, while objects its inject methods create with new exist once per
    // injection.
    return new FragmentComponentImpl();
  }

  @Override
  public EasyCastComponent easyCastComponent() {
    // The component also serves as its own EasyCast component.
    return this;
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClientProvider.get();
  }

  @Override
  public void inject(com.lanvonex.core.views.VpView view) {
    // The view gets the shared device identifier and a new VideoPresenter over developer settings.
    com.lanvonex.core.views.VpViewBinder.setDeviceIdentifier(view, deviceIdentifierProvider.get());
    com.lanvonex.core.views.VpViewBinder.setPlayerControl(view, new com.lanvonex.core.component.player.VideoPresenter(devSettingsProvider.get()));
  }

  /**
   * Getting the tracking helper here builds the handler set and so the analytics tracker with its
   * ad registration. The network status builds the connectivity and Wi-Fi managers, and the crash
   * logger builds its wrapper. Injecting the application therefore creates all of these chains at
   * that moment.
   */
  private BaseApplication injectBaseApplication(BaseApplication instance) {
    BaseApplicationInjector.injectPreferences(instance, appPrefsProvider.get());
    BaseApplicationInjector.injectAnalyticsTracker(instance, trackingHelperProvider.get());
    BaseApplicationInjector.injectConfigProvider(instance, extendedAppConfigProvider.get());
    BaseApplicationInjector.injectFeatureFlags(instance, devSettingsProvider.get());
    BaseApplicationInjector.injectUtilHelper(instance, compositeCrashLoggerProvider.get());
    BaseApplicationInjector.injectStartupHooks(instance, startupHooksProvider.get());
    BaseApplicationInjector.injectStartupTasks(instance, networkStatusProvider.get());
    BaseApplicationInjector.injectAppConfigHelper(instance, appConfigHelperProvider.get());
    BaseApplicationInjector.injectUnusedHandler(instance, appHandlerProvider.get());
    return instance;
  }

  /**
   * The screens' component, on the application's graph.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    @Override
    public void inject(NavigationDrawerFragment fragment) {
      injectNavigationDrawerFragment(fragment);
    }

    /**
     * The drawer gets the shared recording data store, prefs, session provider and session
     * manager, plus a new navigation config and presenter.
     */
    private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
      NavigationDrawerFragmentInjector.injectNavigationConfig(instance, new NavigationConfig());
      NavigationDrawerFragmentInjector.injectAppSettings(instance, appPrefsProvider.get());
      NavigationDrawerFragmentInjector.injectSessionProvider(instance, sessionProviderProvider.get());
      NavigationDrawerFragmentInjector.injectFeatureToggles(instance, extendedAppConfigProvider.get());
      NavigationDrawerFragmentInjector.injectImageCache(instance, featureFlagProviderProvider.get());
      NavigationDrawerFragmentInjector.injectRecordingManager(instance, recordingDataStoreProvider.get());
      NavigationDrawerFragmentInjector.injectEvsaNoManager(instance, evsaNoManagerProvider.get());
      NavigationDrawerFragmentInjector.injectPresenter(instance, new NavigationDrawerPresenter());
      return instance;
    }

    @Override
    public void inject(OnboardingActivity activity) {
      // The onboarding presenter is built through the login presenter factory with a fresh
      // LoginFragmentFactory. The SSO manager goes in as a provider, so the activity resolves it
      // only when it asks.
      OnboardingActivityInjector.injectPresenter(activity, LoginPresenterFactory.newInstance(networkStatusProvider.get(), evsaNoManagerProvider.get(), sessionServiceProvider.get(), extendedAppConfigProvider.get(), new LoginFragment.LoginFragmentFactory(), androidOsProviderProvider.get()));
      OnboardingActivityInjector.injectProviderOfInjector(activity, ssoManagerProvider);
      OnboardingActivity.injectZapiUrlProvider(activity, zapiUrlProviderProvider.get());
    }

    @Override
    public void inject(LoginFragment fragment) {
      LoginFragmentInjector.injectChannelPresenter(fragment, new ChannelPresenter(sessionServiceProvider.get()));
      LoginFragmentInjector.injectEpgPresenter(fragment, new EpgPresenter(epgCacheProvider.get()));
      // Each ssoLoginPresenter() call builds a new presenter, so the login form here and the web
      // login fragment never share one.
      LoginFragmentInjector.injectLoginComponent(fragment, new LoginComponentPresenter(new StringProvider(contextProvider.get()), new LoginFormView(ssoLoginPresenter()), new SsoView(), new ForgotPasswordView(), new DialogHelper(contextProvider.get()), extendedAppConfigProvider.get()));
      LoginFragmentInjector.injectFragmentPresenter(fragment, new LoginFragmentPresenter());
      LoginFragmentInjector.injectTextValidator(fragment, new StringProvider(contextProvider.get()));
    }

    @Override
    public void inject(LoginWebFragment fragment) {
      LoginWebFragmentInjector.injectAlertDialogProvider(fragment, new DialogHelper(contextProvider.get()));
      LoginWebFragmentInjector.injectLoginPresenter(fragment, ssoLoginPresenter());
      LoginWebFragmentInjector.injectResourceProvider(fragment, new ResourceProvider(contextProvider.get()));
      LoginWebFragmentInjector.injectPresenter(fragment, new LoginWebPresenter(zapiUrlProviderProvider.get()));
      LoginWebFragmentInjector.injectSnackBarProvider(fragment, new MessageDisplayer());
      LoginWebFragmentInjector.injectTcfManager(fragment, consentManagerProvider.get());
    }

    @Override
    public void inject(MainActivity activity) {
      MainActivityInjector.injectSessionManager(activity, evsaNoManagerProvider.get());
      MainActivity.injectChannelsDataProvider(activity, channelsDataProviderProvider.get());
      MainActivity.injectAppConfig(activity, extendedAppConfigProvider.get());
      MainActivity.injectSessionService(activity, sessionServiceProvider.get());
      // The purchase PIN prompt joins the shared PIN exception flow, the PIN repository and a new
      // PIN presenter.
      MainActivity.injectPurchasePinPrompt(activity, new com.lanvonex.mobile.views.PurchasePinPrompt(pinExceptionFlowProvider.get(), pinRepositoryProvider.get(), pinPresenter()));
    }

    /** The app's PIN entry's presenter (the youth PIN's, also asking for an order's PIN). */
    private app.pin.PinPresenter pinPresenter() {
      // Builds a new presenter on each call, so the main activity and each player view get their
      // own, all over the shared string provider and analytics tracker.
      return new app.pin.PinPresenter(new EdgeTimer(), new com.lanvonex.pin.data.PinBlockedTimer(), stringProviderProvider.get(),
          new com.lanvonex.android.coremodule.util.AmazonLibraryCheck(), analyticsTrackerProvider.get(), new com.lanvonex.core.pin.LogPinStateChangesUseCase());
    }

    private SsoLoginPresenter ssoLoginPresenter() {
      // The SSO manager is passed both resolved and as its provider. The SloganProvider built here
      // is the provider package's class, not the recording interface.
      return new SsoLoginPresenter(ssoManagerProvider.get(), new StringProvider(contextProvider.get()), evsaNoManagerProvider.get(), sessionServiceProvider.get(), networkStatusProvider.get(), extendedAppConfigProvider.get(), deviceInfoProviderProvider.get(), new SloganProvider(), compositeCrashLoggerProvider.get(), ssoManagerProvider, analyticsTrackerProvider.get(), appPrefsProvider.get());
    }

    @Override
    public void inject(ChannelViewHolder channelViewHolder) {
      injectChannelViewHolder(channelViewHolder);
    }

    @Override
    public void inject(ChannelsFragment fragment) {
      ChannelsFragment.injectChannelsDataProvider(fragment, channelsDataProviderProvider.get());
    }

    @Override
    public void inject(ChannelListScreen fragment) {
      injectBaseChannelListFragment(fragment);
    }

    @Override
    public void inject(ChannelFavoriteFragment fragment) {
      injectBaseChannelListFragment(fragment);
    }

    /**
     * Both channel list screens go through this helper, so each injection builds its own adapter
     * and presenter over the shared channel, EPG and recordings providers.
     */
    private BaseChannelListFragment injectBaseChannelListFragment(BaseChannelListFragment instance) {
      // The view holder factory is given this screens' component.
      BaseChannelListFragment_MembersInjector.injectAdapter(instance, new ChannelListAdapter(new ViewHolderFactory(this), favoriteStoreProvider.get(), stringProviderProvider.get()));
      BaseChannelListFragment_MembersInjector.injectPresenter(instance, new ChannelListPresenterImpl(channelsDataProviderProvider.get(), networkStatusProvider.get(), epgRepositoryProvider.get(), recordingsDataProviderProvider.get(), channelFieldProviderProvider.get()));
      BaseChannelListFragment_MembersInjector.injectSdkChecker(instance, androidOsProviderProvider.get());
      return instance;
    }

    private ChannelViewHolder injectChannelViewHolder(ChannelViewHolder instance) {
      // The dialog helper is built on the holder's own item view context, not on the application
      // context that the other dialog helpers use.
      ChannelViewHolderInjector.injectDialogHelper(instance, new DialogHelper(instance.itemView.getContext()));
      ChannelViewHolderInjector.injectRecordingHelper(instance, new RecordingDialogHelper());
      ChannelViewHolderInjector.injectMessageDisplayer(instance, messageDisplayerProvider.get());
      // The channel presenter is built through its factory with a new recording action presenter
      // on the application context.
      ChannelViewHolderInjector.injectPresenter(instance, ChannelPresenterFactory.newInstance(networkStatusProvider.get(), stringProviderProvider.get(), new RecordingActionPresenter(contextProvider.get()), programFilterProvider.get(), channelLogoUriFactoryProvider.get(), channelFieldProviderProvider.get()));
      return instance;
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      // Fields are written directly. retrofitService and the settings presenter get the same login
      // repository and so the same consent view model.
      instance.appPrefs = appPrefsProvider.get();
      instance.evsaNoManager = evsaNoManagerProvider.get();
      instance.retrofitService = loginRepositoryProvider.get();
      instance.trackingHelper = trackingHelperProvider.get();
      instance.settingsPresenter = new SettingsPresenter(appPrefsProvider.get(), extendedAppConfigProvider.get(), devSettingsProvider.get(), sessionServiceProvider.get(), serviceHeaderProviderProvider.get(), consentManagerProvider.get(), loginRepositoryProvider.get(), new DialogHelper(contextProvider.get()), analyticsTrackerProvider.get());
      instance.variant = extendedAppConfigProvider.get();
      instance.stringProvider = stringProviderProvider.get();
      instance.alertDialogProvider = new DialogHelper(contextProvider.get());
      instance.exoplayerVersionProvider = new ExoplayerVersionProvider();
      instance.brazeProvider = new BrazeProvider(contextProvider.get());
      instance.toastProvider = messagePresenterProvider.get();
      instance.gsonHelper = GsonProvider.INSTANCE;
      instance.tcfManager = consentManagerProvider.get();
      instance.snackBarProvider = new MessageDisplayer();
      instance.tcfEnabled = new TcfEnabled(extendedAppConfigProvider.get());
      return instance;
    }

    @Override
    public HubComponent plus(HubModule hubModule) {
      // Each call makes a new hub component for the given module, so hub-specific objects are
      // never reused between hub screens.
      return new HubComponentImpl(hubModule);
    }

    @Override
    public void inject(HubContentFragment instance) {
      instance.teaserCollectionPresenterFactory = teaserCollectionPresenterFactoryProvider.get();
      // Constructor references used as providers, so each get() returns a new presenter.
      instance.liveProgressTimeViewPresenterProvider = LiveProgressTimeViewPresenter::new;
      instance.recordingStatusLiveIconPresenterProvider = RecordingStatusLiveIconPresenter::new;
      instance.zapiImageUrlFactory = zapiImageUrlFactoryProvider.get();
      // A method reference, so every dialog request builds a new dialog.
      instance.filterAndSortOptionsDialogProvider = this::filterAndSortOptionsDialog;
      instance.alertDialogProvider = dialogHelperProvider.get();
      instance.dateFormatHelper = programDateFormatterProvider.get();
      instance.snackBarProvider = messageDisplayerProvider.get();
    }

    private FilterAndSortOptionsDialog filterAndSortOptionsDialog() {
      FilterAndSortOptionsDialog dialog = new FilterAndSortOptionsDialog();
      Context context = contextProvider.get();
      // The pixel converter is set before the option view factory is built because that factory is
      // handed dialog.pixelConverter; swapping the two lines would pass null.
      dialog.pixelConverter = new PixelConverter(context.getResources());
      dialog.hubOptionViewFactory = new HubOptionViewFactory(context.getResources(), LayoutInflater.from(context), dialog.pixelConverter);
      dialog.filterAndSortOptionsDialogPresenter = new FilterAndSortPresenter();
      return dialog;
    }

    /**
     * One hub screen's component: the hub's module over the screens' graph.
     */
    private final class HubComponentImpl implements HubComponent {
      private final HubModule hubModule;

      private HubComponentImpl(HubModule hubModule) {
        // Holds only the hub module; every other binding is read from the enclosing components.
        this.hubModule = hubModule;
      }

      @Override
      public void inject(HubFragment instance) {
        // The hub presenter and the submenu presenter come from this screen's own module, over the
        // shared HubService.
        instance.hubPresenter = hubModule.provideHubPresenter(hubServiceProvider.get());
        // Banner loaders are supplied rather than built: each supplier call makes a new loader,
        // and the loader's own supplier makes a new ad view per call.
        instance.hubItemViewHolderFactory = hubModule.provideHubItemViewHolderFactory(() -> new AdManagerBannerLoader(() -> new AdManagerAdView(contextProvider.get()),
            contextProvider.get().getResources(), new PixelConverter(contextProvider.get().getResources()), trackingHelperProvider.get(), new AdRequestBuilderProvider()));
        // The count presenter comes from the hub module with the shared recording data store, so
        // whether this hub counts is up to the module.
        instance.recordingNumberViewPresenter = hubModule.provideRecordingNumberViewPresenter(recordingDataStoreProvider.get());
        instance.alertDialogProvider = dialogHelperProvider.get();
        instance.snackBarProvider = messageDisplayerProvider.get();
        instance.appPrefs = appPrefsProvider.get();
        instance.evsaNoManager = evsaNoManagerProvider.get();
        instance.trackingHelper = trackingHelperProvider.get();
        instance.trackingLabelFactory = trackingObjectFactoryProvider.get();
        instance.localBroadcastManagerProvider = intentBroadcasterProvider.get();
        instance.packageManagerWrapper = packageManagerWrapperProvider.get();
        instance.variant = extendedAppConfigProvider.get();
        instance.teaserActionTracker = new TeaserActionTracker(analyticsTrackerProvider.get());
      }

      @Override
      public void inject(HubSubMenuFragment instance) {
        // One sub-navigation presenter is both set on the fragment and passed to the submenu
        // presenter, so both work on the same object.
        HubItemSubNavigationViewPresenter subNavigationViewPresenter = new HubItemSubNavigationViewPresenter();
        instance.hubItemSubNavigationViewPresenter = subNavigationViewPresenter;
        instance.hubToggleSwitchPresenter = new HubToggleSwitchPresenter(appPrefsProvider.get());
        instance.hubSubMenuPresenter = hubModule.provideHubSubMenuPresenter(hubServiceProvider.get(), subNavigationViewPresenter);
      }
    }

    @Override
    public void inject(SearchResultsFragment fragment) {
      injectSearchResultsFragment(fragment);
    }

    private SearchResultsFragment injectSearchResultsFragment(SearchResultsFragment instance) {
      // Search combines external results, recordings from the shared data store with a new
      // RecordingViewStateProvider and LocalRecordingManager, and hub results.
      instance.searchPresenter = new SearchPresenter(new ExternalSearchRepository(extendedAppConfigProvider.get(), serviceHeaderProviderProvider.get(), evsaNoManagerProvider.get(), new ExternalSearchResultFactory(zapiImageUrlFactoryProvider.get(), new GetExternalContentActionUseCase(contextProvider.get().getPackageManager()))),
          new RecordingSearchRepository(recordingDataStoreProvider.get(), channelsDataSourceProvider.get(), new RecordingViewStateProvider(evsaNoManagerProvider.get(), programFilterProvider.get(), new LocalRecordingManager(), recordingListenerProvider.get()), channelLogoUriFactoryProvider.get(), zapiImageUrlFactoryProvider.get(), programDateFormatterProvider.get()), hubServiceProvider.get());
      instance.resourceProvider = localeProviderProvider.get();
      instance.variant = extendedAppConfigProvider.get();
      instance.alertDialogProvider = new DialogHelper(contextProvider.get());
      instance.searchResultsListAdapter = new SearchResultsListAdapter();
      instance.navigationHelper = channelFieldProviderProvider.get();
      return instance;
    }

    @Override
    public void inject(GuideFragment fragment) {
      injectGuideFragment(fragment);
    }

    @Override
    public void inject(ChannelEmptyFragment fragment) {
      injectGuideFragment(fragment);
    }

    @Override
    public void injectGuideFavorites(GuideFavoritesFragment fragment) {
      injectGuideFragment(fragment);
    }

    /**
     * Guide, empty channel and favourite guide screens all go through this helper, so each gets a
     * new guide presenter.
     */
    private GuideFragment injectGuideFragment(GuideFragment instance) {
      GuideFieldInjector.injectClock(instance, androidOsProviderProvider.get());
      // The presenter gets two separate new LocalRecordingManager instances, one inside the view
      // state provider and one passed directly. It also gets the factory's aggregator over the
      // session manager, header provider and clock.
      GuideFieldInjector.injectPresenter(instance, GuidePresenterFactory.newInstance(evsaNoManagerProvider.get(), contextProvider.get().getResources(), sessionServiceProvider.get(), trackingHelperProvider.get(), deviceInfoProviderProvider.get(), epgRepositoryProvider.get(), channelsDataProviderProvider.get(), epgProgramSourceProvider.get(), settingsSourceProvider.get(), networkStatusProvider.get(), new ExpiryTimer(clockProvider.get()), new RecordingViewStateProvider(evsaNoManagerProvider.get(), programFilterProvider.get(), new LocalRecordingManager(), recordingListenerProvider.get()), localeProviderProvider.get(), new LocalRecordingManager(), epgCacheProvider.get(), extendedAppConfigProvider.get(), GsonProvider.INSTANCE, ContentAggregatorFactory.provideContentAggregator(evsaNoManagerProvider.get(), serviceHeaderProviderProvider.get(), clockProvider.get()), googleAnalyticsTrackingProvider.get()));
      return instance;
    }

    @Override
    public void injectLivePreview(LivePreviewFragment fragment) {
      LivePreviewFragment_MembersInjector.injectPresenter(fragment, new LivePreviewPresenter(channelsDataProviderProvider.get()));
      LivePreviewFragment_MembersInjector.injectTrackingHelper(fragment, messagePresenterProvider.get());
      LivePreviewFragment_MembersInjector.injectAdapter(fragment, new ChannelsAdapter());
    }

    @Override
    public void inject(VodSeriesDetailsFragment fragment) {
      // The PIN repository is passed as its provider, while the PIN exception flow and the main
      // dispatcher are passed as instances.
      fragment.setPresenter(new VodSeriesDetailPresenter(new VodTrailerInfo.Factory(), new AddToWatchListUseCase(vodServiceProvider.get()), new RemoveFromWatchListUseCase(vodServiceProvider.get()), new VodSeriesDetailsViewStateRepository(vodServiceProvider.get(), vodStatusRepositoryProvider.get()), new OrderUseCase(vodServiceProvider.get()), new AcceptTermsUseCase(), pinRepositoryProvider, pinExceptionFlowProvider.get(), errorMapperProvider.get(), app.common.Dispatchers.INSTANCE.getMain()));
      fragment.setVodRouter(new DialogHelper(contextProvider.get()));
      fragment.setSnackBarProvider(new MessageDisplayer());
    }

    @Override
    public void inject(VodSeasonFragment fragment) {
      // Like the series screen, the season presenter gets the PIN repository as a provider and the
      // shared exception flow as an instance.
      fragment.setPresenter(new VodSeasonPresenter(new EpisodeViewStateRepository(vodStatusRepositoryProvider.get()), vodStatusRepositoryProvider.get(), new ContentOrderFactory(), new OrderUseCase(vodServiceProvider.get()), new AcceptTermsUseCase(), errorMapperProvider.get(), new SeasonForEpisodeResolver(), pinExceptionFlowProvider.get(), pinRepositoryProvider, app.common.Dispatchers.INSTANCE.getMain()));
      fragment.setAlertDialogProvider(new DialogHelper(contextProvider.get()));
      fragment.setSnackBarProvider(new MessageDisplayer());
      fragment.setViewUtils(new EdgeTimer());
    }

    @Override
    public void inject(HubDrillDownFragment instance) {
      instance.drillDownPresenter = new DrillDownPresenter();
      instance.trackingLabelFactory = trackingObjectFactoryProvider.get();
      instance.trackingHelper = trackingHelperProvider.get();
      instance.alertDialogProvider = dialogHelperProvider.get();
      instance.snackBarProvider = messageDisplayerProvider.get();
      instance.packageManagerWrapper = packageManagerWrapperProvider.get();
      instance.variant = extendedAppConfigProvider.get();
    }

    @Override
    public void inject(VodMovieDetailsFragment instance) {
      ToolbarFragmentInjector.injectFeatureToggles(instance, extendedAppConfigProvider.get());
      // requireActivity is bound to this fragment and called later, so it throws if the fragment
      // is no longer attached by then. The empty anonymous VariantProvider compiles only because
      // that interface has no abstract methods.
      instance.vodMovieDetailPresenter = new VodMovieDetailPresenter(hubServiceProvider.get(), PurchaseFlow.Factory.create(applicationProvider.get(), new VariantProvider() {}), new PurchaseJsonBuilder(sessionServiceProvider.get(), appPrefsProvider.get(), trackingHelperProvider.get(), contextProvider.get()), instance::requireActivity);
      instance.alertDialogProvider = dialogHelperProvider.get();
      instance.snackBarProvider = messageDisplayerProvider.get();
    }

    @Override
    public void inject(com.lanvonex.mobile.components.detail.DetailsActivity activity) {
      com.lanvonex.mobile.components.detail.DetailsActivityInjector.injectTimer(activity, androidOsProviderProvider.get());
      com.lanvonex.mobile.components.detail.DetailsActivityInjector.injectAnalytics(activity, networkStatusProvider.get());
      com.lanvonex.mobile.components.detail.DetailsActivityInjector.injectSettings(activity, new com.lanvonex.mobile.components.detail.DetailsFragmentFactory());
    }

    @Override
    public void inject(com.lanvonex.mobile.components.detail.DetailFragment fragment) {
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectDataStore(fragment, dialogHelperProvider.get());
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectSessionProvider(fragment, new com.lanvonex.core.provider.CustomSnackBarProvider());
      // The program detail presenter gets a new MobileRecordingPresenter and some twenty other
      // collaborators, mostly shared singletons plus small use cases built new here.
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectTracker(fragment, new com.lanvonex.mobile.components.detail.ProgramDetailPresenter(
          new com.lanvonex.core.component.recording.MobileRecordingPresenter(contextProvider.get(), sessionServiceProvider.get(), serviceHeaderProviderProvider.get(), programFilterProvider.get()),
          evsaNoManagerProvider.get(), programFilterProvider.get(), stringProviderProvider.get(),
          new com.lanvonex.core.component.detail.TrackDetailsUseCase(analyticsTrackerProvider.get()), dialogHelperProvider.get(),
          channelsDataProviderProvider.get(), new Channel2.ChannelSourceFactory(),
          new com.lanvonex.core.model.watchintent.WatchIntentParamsValidator(channelsDataProviderProvider.get(), evsaNoManagerProvider.get()),
          epgRepositoryProvider.get(), new com.lanvonex.core.model.watchintent.WatchIntentParamsFactory(), programDateFormatterProvider.get(),
          zapiImageUrlFactoryProvider.get(), channelLogoUriFactoryProvider.get(), channelFieldProviderProvider.get(),
          new com.lanvonex.core.component.detail.CreditsFactory(), new com.lanvonex.core.epg.UpdateEpgInteractor(epgProgramSourceProvider.get()),
          new com.lanvonex.core.contentaggregation.ConnectedContentUseCase(), new GetExternalContentActionUseCase(contextProvider.get().getPackageManager()),
          new com.lanvonex.core.component.detail.NonLiveProgressPercentUseCase(), new com.lanvonex.core.component.detail.WatchButtonsStateUseCase(programFilterProvider.get()),
          new app.progress.ProgressRepository(progressDaoProvider.get()), new replay.ReplayAdHelper()));
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectPreferences(fragment, messageDisplayerProvider.get());
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectClock(fragment, stringProviderProvider.get());
      com.lanvonex.mobile.components.detail.DetailsFieldInjector.injectNavigator(fragment, extendedAppConfigProvider.get());
    }

    @Override
    public void inject(ui.fragments.MainFragment fragment) {
      // The main fragment gets a new PlayerHostPresenter, since that binding is unscoped, but the
      // shared watch manager, player control, zapping facade and PIN holder.
      com.lanvonex.core.player.PlayerMembersInjector.setSettings(fragment, dialogHelperProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setEpgRepository(fragment, epgRepositoryProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setDisplay(fragment, pinInputStateHolderProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setPlaybackListener(fragment, playerHostPresenterProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setViewCallbacks(fragment, new com.lanvonex.core.views.WatchPresenter(watchManagerProvider.get(), new EdgeTimer(), appPrefsProvider.get(), channelFieldProviderProvider.get()));
      com.lanvonex.core.player.PlayerMembersInjector.setTimeProvider(fragment, programFilterProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setNetworkMonitor(fragment, messageDisplayerProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setPlayerEventListener(fragment, extendedAppConfigProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setServiceClient(fragment, watchManagerProvider.get());
      com.lanvonex.core.player.PlayerMembersInjector.setQualityController(fragment, lanvonexPlayerControlProvider.get());
      fragment.playbackState = streamSettingsCacheProvider.get();
      fragment.castPlaybackController = castPlaybackControllerProvider.get();
      fragment.remotePlaybackController = remotePlaybackControllerProvider.get();
      fragment.zappingFacade = zappingFacadeProvider.get();
      // The details presenter's banner loader supplier builds a new loader for each call.
      fragment.detailsPresenter = new com.lanvonex.mobile.components.detail.DetailsPresenter(contextProvider.get().getResources(), watchManagerProvider.get(),
          new com.lanvonex.mobile.components.detail.MiniDetailRepository(epgRepositoryProvider.get()), evsaNoManagerProvider.get(),
          () -> new AdManagerBannerLoader(() -> new AdManagerAdView(contextProvider.get()), contextProvider.get().getResources(), new PixelConverter(contextProvider.get().getResources()), trackingHelperProvider.get(), new AdRequestBuilderProvider()),
          new AdsRepository(serviceHeaderProviderProvider.get()), easyCastManagerProvider.get(), new com.lanvonex.mobile.components.detail.DetailsFragmentFactory());
    }

    @Override
    public void inject(com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialog dialog) {
      dialog.setAndroidOSProvider(androidOsProviderProvider.get());
      dialog.setZappingFacade(zappingFacadeProvider.get());
      dialog.setZapiImageUrlFactory(zapiImageUrlFactoryProvider.get());
      dialog.setRetrofitService(watchManagerProvider.get());
      dialog.setProgramBaseInfoMapper(new com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper());
      // A supplier, so the dialog gets a new recording presenter each time it asks for one.
      dialog.setMobileRecordingPresenterProvider(() -> new com.lanvonex.core.component.recording.MobileRecordingPresenter(contextProvider.get(), sessionServiceProvider.get(), serviceHeaderProviderProvider.get(), programFilterProvider.get()));
      dialog.setSimpleTimer(new EdgeTimer());
      dialog.setSnackBarProvider(messageDisplayerProvider.get());
      dialog.setCustomSnackBarProvider(new com.lanvonex.core.provider.CustomSnackBarProvider());
      dialog.setAlertDialogProvider(dialogHelperProvider.get());
      dialog.setPinInputStateProvider(pinInputStateHolderProvider.get());
    }

    @Override
    public void inject(com.lanvonex.mobile.components.login.OnboardingWebviewFragment fragment) {
      com.lanvonex.mobile.components.login.OnboardingWebviewFragmentInjector.injectToaster(fragment, messagePresenterProvider.get());
      com.lanvonex.mobile.components.login.OnboardingWebviewFragmentInjector.injectColorResolver(fragment, new ResourceProvider(contextProvider.get()));
      com.lanvonex.mobile.components.login.OnboardingWebviewFragmentInjector.injectWebPresenter(fragment, new web.WebPresenter());
      // The SSO presenter here is a different class from the login screens' SSO login presenter,
      // though both use the shared SSO manager and session service.
      com.lanvonex.mobile.components.login.OnboardingWebviewFragmentInjector.injectSsoPresenter(fragment, new com.lanvonex.core.component.login.SsoPresenter(ssoManagerProvider.get(), sessionServiceProvider.get()));
      com.lanvonex.mobile.components.login.OnboardingWebviewFragmentInjector.injectNavigationHelper(fragment, new DialogHelper(contextProvider.get()));
    }

    @Override
    public app.series.SeriesComponent plus(com.lanvonex.core.component.hub.series.SeriesModule seriesModule) {
      // A new series component for each module, holding only that module.
      return new SeriesComponentImpl(seriesModule);
    }

    /**
     * One series screen's component: the series' module over the screens' graph.
     */
    private final class SeriesComponentImpl implements app.series.SeriesComponent {
      private final com.lanvonex.core.component.hub.series.SeriesModule seriesModule;

      private SeriesComponentImpl(com.lanvonex.core.component.hub.series.SeriesModule seriesModule) {
        this.seriesModule = seriesModule;
      }

      @Override
      public void inject(app.series.SeriesFragment instance) {
        instance.seriesPresenter = seriesModule.provideSeriesPresenter(hubServiceProvider.get());
        instance.trackingHelper = trackingHelperProvider.get();
        instance.trackingReporter = trackingObjectFactoryProvider.get();
        instance.alertDialogProvider = dialogHelperProvider.get();
        instance.snackBarProvider = messageDisplayerProvider.get();
        instance.localBroadcastManagerProvider = intentBroadcasterProvider.get();
      }

      @Override
      public void inject(ui.seriesseason.SeriesSeasonFragment instance) {
        // A supplier, so each request builds a new season presenter from the series module.
        instance.seriesSeasonPresenterProvider = () -> seriesModule.provideSeriesSeasonPresenter(hubServiceProvider.get());
        instance.liveProgressTimeViewPresenterProvider = LiveProgressTimeViewPresenter::new;
        instance.recordingStatusLiveIconPresenterProvider = RecordingStatusLiveIconPresenter::new;
        instance.alertDialogProvider = dialogHelperProvider.get();
        instance.snackBarProvider = messageDisplayerProvider.get();
        // Uses the outer component's dialog builder, so series season and hub content screens get
        // identically built dialogs.
        instance.filterAndSortOptionsDialogProvider = FragmentComponentImpl.this::filterAndSortOptionsDialog;
      }
    }

    @Override
    public void inject(com.lanvonex.mobile.views.MobilePlayerView view) {
      // The context, picture-in-picture provider, controls factory, stream info factory and seek
      // validator are built once here and shared between the view and its presenters, so all of
      // them act on the same objects.
      Context context = contextProvider.get();
      com.lanvonex.core.provider.PictureInPictureProvider pictureInPictureProvider = new com.lanvonex.core.provider.PictureInPictureProvider(context, extendedAppConfigProvider.get(), appPrefsProvider.get());
      com.lanvonex.core.component.player.PlayerControlsViewStateFactory controlsFactory = new com.lanvonex.core.component.player.PlayerControlsViewStateFactory(programFilterProvider.get(), stringProviderProvider.get(), pictureInPictureProvider, clockProvider.get(), castConfigProvider.get());
      com.lanvonex.core.component.player.StreamInfoViewStateFactory streamInfoFactory = new com.lanvonex.core.component.player.StreamInfoViewStateFactory();
      // The same seek validator goes to the seek controller and to the video controller presenter.
      com.lanvonex.core.views.gt12.SeekValidator seekValidator = new com.lanvonex.core.views.gt12.SeekValidator();
      com.lanvonex.core.views.gt12.PlayerSeekController seekController = new com.lanvonex.core.views.gt12.PlayerSeekController(
          new com.lanvonex.core.views.gt12.UpdatePlayableGt12StateUseCase(), new com.lanvonex.core.views.gt12.UpdateScheduleAndCheckIfAdFinishedUseCase(),
          new com.lanvonex.core.views.gt12.ResetScheduleUseCase(), new com.lanvonex.core.views.gt12.AdditionalAdsUseCase(new com.lanvonex.core.views.gt12.AdditionalAdRequestFactory()),
          new com.lanvonex.core.views.gt12.FindCurrentPlayingAdBreakUseCase(), new EdgeTimer(), analyticsTrackerProvider.get(), seekValidator,
          new com.lanvonex.core.views.gt12.CheckGt12FastForwardUseCase(), new com.lanvonex.core.views.gt12.ResetAdditionalAdsPlayedUseCase(),
          new com.lanvonex.core.views.gt12.AdditionalAdEligibleProvider(), castConfigProvider.get());
      // The bottom sheet supplier casts the view's context to FragmentActivity when called, so the
      // view must sit in one or that call throws ClassCastException.
      view.setMobileVideoControllerPresenter(new com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter(
          new com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerViewState(context), intentBroadcasterProvider.get(), programFilterProvider.get(),
          clockProvider.get(), new app.util.TimerFactory(), () -> new com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter(new com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetDialogView(
              new com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetDialog(), ((androidx.fragment.app.FragmentActivity) view.getContext()).getSupportFragmentManager()), analyticsTrackerProvider.get()), controlsFactory, streamInfoFactory, new ResourceProvider(context),
          easyCastManagerProvider.get(), epgRepositoryProvider.get(), zapiImageUrlFactoryProvider.get(), channelLogoUriFactoryProvider.get(), timeSourceProvider.get(),
          new playback.PlaybackTracker(), seekController, stringProviderProvider.get(), analyticsTrackerProvider.get(), seekValidator, castConfigProvider.get(),
          new config.MarkerSupportChecker(), new com.lanvonex.core.component.progress.repository.ProgressRepository(), new com.lanvonex.core.provider.ProgramInfoStore(),
          deviceIdentifierProvider.get()));
      // A new PIN presenter, separate from the main activity's.
      view.setYouthPinPresenter(pinPresenter());
      view.setMobileRecordingPresenter(new com.lanvonex.core.component.recording.MobileRecordingPresenter(context, sessionServiceProvider.get(), serviceHeaderProviderProvider.get(), programFilterProvider.get()));
      view.setZapiImageUrlFactory(zapiImageUrlFactoryProvider.get());
      view.setWatchIntentFactory(watchIntentFactoryProvider.get());
      view.setPlayerControlViewStateProvider(controlsFactory);
      view.setPlayerControlStreamInfoViewStateProvider(streamInfoFactory);
      view.setAndroidOSProvider(androidOsProviderProvider.get());
      view.setTrackingHelper(trackingHelperProvider.get());
      view.setVariant(extendedAppConfigProvider.get());
      view.setCastHelper(castPlaybackControllerProvider.get());
      view.setBrandingDayAdPresenter(new com.lanvonex.core.component.ads.BrandingDayAdPresenter(context));
      view.setTcfManager(consentManagerProvider.get());
      view.setAlertDialogProvider(dialogHelperProvider.get());
      view.setStreamSettingsCache(streamSettingsCacheProvider.get());
      // One coordinator shared by the view and its EasyCast onboarding presenter.
      com.lanvonex.easycast.EasycastCoordinator castCoordinator = new com.lanvonex.easycast.EasycastCoordinator(easyCastManagerProvider.get());
      view.setCastCoordinator(castCoordinator);
      view.setCastWrapper(new com.lanvonex.core.cast.CastWrapper());
      view.setEasycastManager(easyCastManagerProvider.get());
      view.setConnectivityProvider(networkStatusProvider.get());
      view.setSnackBarProvider(messageDisplayerProvider.get(), new ResourceProvider(context));
      view.setPictureInPictureProvider(pictureInPictureProvider);
      view.setProgramBaseInfoMapper(new com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper());
      view.setChannelsDataSource(channelsDataSourceProvider.get());
      view.setMobileViewPresenter(new com.lanvonex.mobile.views.MobileViewPresenter(epgRepositoryProvider.get()));
      view.setChannelLogoUriFactory(channelLogoUriFactoryProvider.get());
      view.setEasycastOnboardingPresenter(new onboarding.EasycastOnboardingPresenter(castCoordinator));
      view.setZappingFacade(zappingFacadeProvider.get());
      view.setPlaybackOrchestrator(new orchestration.PlaybackOrchestrator(lanvonexPlayerControlProvider.get(), castPlaybackControllerProvider.get(), streamSettingsCacheProvider.get(), watchManagerProvider.get()));
      view.setStringProvider(stringProviderProvider.get());
      view.setChannelsDataProvider(channelsDataProviderProvider.get());
    }
  }

  /**
   * Collects the modules. Only appModule and appContextModule are required; build() supplies
   * defaults for the rest.
   */
  public static final class Builder {
    private AppModule appModule;

    private AppContextModule appContextModule;

    private NetworkModule networkModule;

    private OkHttpModule okHttpModule;

    private AppConfigModule appConfigModule;

    private AdModule adModule;

    private TrackingModule trackingModule;

    private FeatureFlagModule featureFlagModule;

    private PlayerModule playerModule;

    private CoreModule coreModule;

    private CastModule castModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws at once, not later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appContextModule(AppContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder appConfigModule(AppConfigModule appConfigModule) {
      this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    public Builder trackingModule(TrackingModule trackingModule) {
      this.trackingModule = Preconditions.checkNotNull(trackingModule);
      return this;
    }

    public Builder featureFlagModule(FeatureFlagModule featureFlagModule) {
      this.featureFlagModule = Preconditions.checkNotNull(featureFlagModule);
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder castModule(CastModule castModule) {
      this.castModule = Preconditions.checkNotNull(castModule);
      return this;
    }

    /**
     * A missing required module throws IllegalStateException here; each optional module left unset
     * is created new.
     */
    public AppInjector build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (okHttpModule == null) {
        this.okHttpModule = new OkHttpModule();
      }
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (trackingModule == null) {
        this.trackingModule = new TrackingModule();
      }
      if (featureFlagModule == null) {
        this.featureFlagModule = new FeatureFlagModule();
      }
      if (playerModule == null) {
        // The default player module needs a context, taken from appModule, which the requirement
        // check above guarantees is set.
        this.playerModule = new PlayerModule(appModule.provideContext());
      }
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      if (castModule == null) {
        this.castModule = new CastModule();
      }
      return new AppComponent(appModule, appContextModule, networkModule, okHttpModule, appConfigModule, adModule, trackingModule, featureFlagModule, playerModule, coreModule, castModule);
    }
  }
}
