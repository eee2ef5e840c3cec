/*
 * Builds the objects an application-wide dependency graph hands out, all rooted in the one
 * BaseApplication given to the constructor, which also acts as the Context, Application and
 * ContentResolver source. Framework services come from that context, and the three DAOs come from
 * whatever LanvonexRoomDatabase is injected. Larger objects such as the consent managers, the SSO
 * manager and the player are assembled from configuration and other injected parts. Results feed
 * one another: NetworkStatus feeds the channel field source, then ChannelFieldProvider, then
 * ProgramFilter, which reaches the recording and EPG builders. Factory classes in this package
 * call these methods and reject null results.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;
import androidx.work.WorkManager;

import ads.AdsConfig;
import app.core.ids.AppInfo;
import app.core.ids.AppPrefs;
import app.core.ids.BaseApplication;
import app.BoolRes;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.NoOpDevSettings;
import app.core.ids.StreamSettingsCache;
import app.devsettings.DevSettings;
import calladapter.SessionCallAdapterFactory;
import cast.CastConfig;
import channel.ChannelFieldProvider;
import channel.ChannelFieldSource;
import channel.ChannelsDataSource;
import channel.NetworkChannelFieldSource;
import app.common.ConfigItem;
import connection.ConfigProvider;
import consent.ConsentFlags;
import device.DeviceHelper;
import device.DeviceHelperApi30;
import device.DeviceHelperLegacy;
import heartbeat.PlaybackHeartbeat;
import app.network.NetworkStatus;
import app.network.NetworkStatusImpl;
import network.CallAdapterFactory;
import pin.PinStorage;
import time.Clock;
import platform.DeviceIdentity;
import com.lanvonex.core.model.SsoProvider;
import playback.PlaybackAnalytics;
import playback.PlaybackTracker;
import prefs.PrefsConfig;
import app.util.ProgramFilter;
import programs.ProgramInfoProvider;
import programs.ProgressTracker;
import app.progress.ProgressDao;
import app.progress.ProgressRepository;
import recorder.AnalyticsTracker;
import restart.AppRestarter;
import rx.RxCallAdapterFactory;
import evsano.EvsaNoManager;
import settings.SettingsSource;
import storage.LocalStorage;
import storage.LocalStorageManager;
import store.ChannelStore;
import advertising.AmazonAdvertisingIdProvider;
import advertising.GoogleAdvertisingIdProvider;
import advertising.NoAdvertisingIdProvider;
import advertising.TokenRequester;
import tracker.BridgeTracker;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.android.coremodule.util.DeviceTypeProvider;
import com.lanvonex.android.coremodule.util.UtilHelper;
import com.lanvonex.core.component.ads.AdsRepository;
import com.lanvonex.core.component.hub.vod.status.HubVodStatusDao;
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressDataSource;
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressMapper;
import com.lanvonex.core.component.progress.datasource.zapi.ZapiProgressService;
import com.lanvonex.core.component.progress.repository.ZapiProgressRepository;
import com.lanvonex.core.component.progress.usecase.UpdateProgressUseCase;
import com.lanvonex.core.component.recording.RecordingDataStore;
import com.lanvonex.core.component.recording.RecordingListener;
import com.lanvonex.core.component.recording.RecordingViewStateProvider;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgChannelSource;
import com.lanvonex.core.epg.EpgDao;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.EpgRemoteSource;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.epg.EpgRepositoryContract;
import com.lanvonex.core.epg.EpgRepositoryImpl;
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager;
import com.lanvonex.core.pin.PinManager;
import com.lanvonex.core.pin.PinManagerImpl;
import com.lanvonex.core.player.AdEventTracker;
import com.lanvonex.core.player.BandwidthEstimateListener;
import com.lanvonex.core.player.ExoStreamPlayer;
import com.lanvonex.core.player.ImaAdsLoaderFactory;
import com.lanvonex.core.player.LatencyMeasurerFactory;
import com.lanvonex.core.player.PlaybackStreamSelector;
import com.lanvonex.core.player.PlayerFactory;
import com.lanvonex.core.player.PlayerMediaSourceFactory;
import com.lanvonex.core.player.RenderersFactoryProvider;
import com.lanvonex.core.player.StreamStartupTimeReporter;
import com.lanvonex.core.player.TrackSelectorFactory;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.player.buffer.SmartBufferManager;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.prefs.LoginPreferences;
import com.lanvonex.core.provider.AdIdHolder;
import com.lanvonex.core.provider.AdTypeMapper;
import com.lanvonex.core.provider.ContentMetadataProvider;
import com.lanvonex.core.room.LanvonexRoomDatabase;
import com.lanvonex.core.service.connectionstatus.ConnectionStatus;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.tracking.AdjustTracking;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.TrackingCollector;
import com.lanvonex.core.tracking.TrackingHandler;
import com.lanvonex.core.tracking.bridge.BridgeConfig;
import com.lanvonex.core.tracking.bridge.BridgeErrorEventFactory;
import com.lanvonex.core.tracking.bridge.BridgeStreamInfoProvider;
import com.lanvonex.core.tracking.bridge.BridgeTrackerImpl;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository;
import com.lanvonex.ssomanager.AmazonSsoConfig;
import com.lanvonex.ssomanager.GoogleSsoConfig;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoManagerConfig;
import com.lanvonex.tcf.BaseConsentManager;
import com.lanvonex.tcf.ConsentManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppModule {

    /**
     * The application instance that provideAppComponent, provideApplication and provideContext all
     * return, so every Context injected from this module is the application context, never an
     * activity.
     */
    private final BaseApplication appComponent;

    public AppModule(BaseApplication application) {
        // A null application fails here with a NullPointerException, so the providers that return
        // or read this field never see null.
        appComponent = dagger.internal.Preconditions.checkNotNull(application);
    }

    /**
     * Hands back whatever json.GsonProvider.get() returns; GsonFactory then null-checks it.
     */
    Gson provideGson() {
        return json.GsonProvider.get();
    }

    /**
     * Each call wraps the given ConfigProvider in a new ConnectionStatusImpl;
     * ConnectionStatusFactory supplies the ConfigProvider fresh on every request.
     */
    com.lanvonex.core.service.connectionstatus.ConnectionStatus provideConnectionStatus(ConfigProvider connectionStatus) {
        return new com.lanvonex.core.service.connectionstatus.ConnectionStatusImpl(connectionStatus);
    }

    /**
     * The Context injected here is the application, so this inflater carries the application's
     * theme rather than any activity's.
     */
    LayoutInflater provideLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    LocalBroadcastManager provideLocalBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    protected com.lanvonex.core.provider.TimeSource provideBaseProvider() {
        return com.lanvonex.core.provider.DefaultTimeSource.INSTANCE;
    }

    UtilHelper provideUtilHelper() {
        return UtilHelper.INSTANCE;
    }

    PinManager providePinManager(PinStorage pinStorage) {
        return new PinManagerImpl(pinStorage);
    }

    /**
     * API 30 (R) and newer get DeviceHelperApi30 built from context and prefs; older releases get
     * DeviceHelperLegacy built from prefs and deviceIdentity, so deviceIdentity matters only below
     * API 30 and context only at 30 or above.
     */
    DeviceHelper provideDeviceHelper(Context context, AppPrefs prefs, DeviceIdentity deviceIdentity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new DeviceHelperApi30(context, prefs);
        } else {
            return new DeviceHelperLegacy(prefs, deviceIdentity);
        }
    }

    /**
     * The ProgramFilter built here is the dataSource of provideRecordingScheduler and the
     * programFilter of provideEpgPresenter; its ChannelFieldProvider comes from provideDataCache,
     * which sits on the network-backed source from provideCacheConfig.
     */
    ProgramFilter provideDataSource(EvsaNoManager ZSessionManager,
                                    ChannelFieldProvider channelFieldProvider,
                                    ChannelStore channelStore) {
        return new ProgramFilter(ZSessionManager, channelFieldProvider, channelStore);
    }

    ProgressDao provideProgressDao(LanvonexRoomDatabase database) {
        return database.progressDao();
    }

    /**
     * Pairs a remote source, which maps responses with the shared ZapiProgressMapper and reports
     * through progressTracker, with a local ProgressRepository over the Room DAO; both halves are
     * new on every call, only the service, tracker and DAO are injected.
     */
    ZapiProgressRepository provideProgressRepository(ZapiProgressService apiService, ProgressTracker progressTracker, ProgressDao progressDao) {
        ZapiProgressDataSource zapiProgressDataSource = new ZapiProgressDataSource(apiService, ZapiProgressMapper.INSTANCE, progressTracker);
        ProgressRepository progressRepository = new ProgressRepository(progressDao);
        return new ZapiProgressRepository(zapiProgressDataSource, progressRepository);
    }

    RecordingListener provideRecordingHelper() {
        return new RecordingListener();
    }

    RecordingDataStore provideRecordingStore(ContentResolver contentResolver) {
        return new RecordingDataStore(contentResolver);
    }

    /**
     * Relies on the ProgramFilter from provideDataSource and the RecordingListener from
     * provideRecordingHelper, so changes to how either is built reach the recording view state.
     */
    RecordingViewStateProvider provideRecordingScheduler(EvsaNoManager ZSessionManager,
                                                         ProgramFilter dataSource,
                                                         LocalRecordingManager localRecordingManager,
                                                         RecordingListener recordingEventReporter) {
        return new RecordingViewStateProvider(ZSessionManager, dataSource,
                localRecordingManager, recordingEventReporter);
    }

    protected Resources provideResources(Context context) {
        return context.getResources();
    }

    AppRestarter provideAppRestarter(AppRestarter.Config config) {
        return new AppRestarter(config);
    }

    String provideSerialNumber() {
        return Build.SERIAL;
    }

    BaseConsentManager provideBaseConsentManager(
            ExtendedAppConfig appConfig, EvsaNoManager ZSessionManager, DevSettings devSettings, ConsentFlags consentFlags) {
        // getSessionInfo() is read twice; with no session the user id falls back to an empty string.
        String userId = ZSessionManager.getSessionInfo() != null ? ZSessionManager.getSessionInfo().getUserId() : "";
        // A developer-set domain wins; the app config's TCF domain id applies only when
        // devSettings.getDomain() returns null.
        String consentDomain = devSettings.getDomain() != null ? devSettings.getDomain() : appConfig.getTcfDomainId();
        return new BaseConsentManager(consentFlags.get(), consentDomain, userId);
    }

    ConsentFlags provideConsentFlags(ExtendedAppConfig appConfig, DevSettings devSettings) {
        // Consent is required if either source says so: regulated false with mandatory true still
        // gives true, and only both false gives false.
        boolean areConsentsRequired = devSettings.isRegulated() || appConfig.isConsentMandatory();
        return new ConsentFlags(areConsentsRequired);
    }

    /**
     * The ConsentManager wraps the BaseConsentManager built above and uses the same
     * SharedPreferences file that AppPrefs receives.
     */
    ConsentManager provideTcfStore(Context context, BaseConsentManager baseConsentManager, SharedPreferences prefs) {
        return ConsentManager.create(context, baseConsentManager, prefs);
    }

    LocalStorage provideSsoStore(Context context) {
        return new LocalStorage(context);
    }

    LocalStorageManager provideSsoStoreReady(Context context, LocalStorage localStorage) {
        // prepare() runs on the injected LocalStorage before the manager is created; the storage
        // itself is not handed to the manager, which receives only the context, so this ordering
        // is what ties the two together.
        localStorage.prepare();
        return new LocalStorageManager(context);
    }

    Set<TrackingHandler> provideTrackers(AdjustTracking adjust, TrackingCollector tracking, GoogleAnalyticsTracking googleAnalytics) {
        // HashSet drops elements that are equal to one another and gives no iteration order, so
        // consumers must not depend on which tracker is visited first.
        return new HashSet<>(Arrays.asList(adjust, tracking, googleAnalytics));
    }

    EpgRepositoryContract provideEpgRepository(EpgRemoteSource remoteSource) {
        // Hands the coroutine IO dispatcher to the repository together with the remote source,
        // rather than letting the repository pick its own dispatcher.
        return new EpgRepositoryImpl(remoteSource, kotlinx.coroutines.Dispatchers.getIO());
    }

    HubVodStatusDao provideHubVodStatusDao(LanvonexRoomDatabase database) {
        return database.hubVodStatusDao();
    }

    WifiManager provideWifiManager(Context context) {
        // Taken from the application context; requesting WifiManager from a shorter-lived context
        // can keep that context alive on older Android releases.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    AdTypeMapper provideAdTypeMapper() {
        return new AdTypeMapper();
    }

    WorkManager provideWorkManager(Context context) {
        return WorkManager.getInstance(context);
    }

    AdIdHolder provideAdIdHolder() {
        return new AdIdHolder();
    }

    /**
     * The Amazon config object is always built from context, even when AMAZON is absent from the
     * provider set; support is carried separately as a boolean. Example: providers {GOOGLE,
     * FACEBOOK} on a TV with auto-login off gives Amazon unsupported, GoogleSsoConfig(true, true,
     * false, false) and Facebook supported.
     */
    SsoManagerConfig provideSsoManagerConfig(ExtendedAppConfig config, DeviceInfoProvider deviceInfoProvider, Context context) {
        AmazonSsoConfig amazonSsoConfig = new AmazonSsoConfig(context);
        boolean amazonIsSsoSupported = config.getSsoProviders().contains(SsoProvider.AMAZON);
        // Argument order is: GOOGLE listed, device is a TV, GOOGLE_JWT listed, auto-login enabled;
        // swapping any two silently changes the login behaviour.
        GoogleSsoConfig googleSsoConfig = new GoogleSsoConfig(
            config.getSsoProviders().contains(SsoProvider.GOOGLE),
            deviceInfoProvider.isTv(),
            config.getSsoProviders().contains(SsoProvider.GOOGLE_JWT),
            config.isAutoLogin()
        );
        boolean facebookIsSsoSupported = config.getSsoProviders().contains(SsoProvider.FACEBOOK);

        return new SsoManagerConfig(
            amazonSsoConfig,
            amazonIsSsoSupported,
            googleSsoConfig,
            facebookIsSsoSupported
        );
    }

    protected TokenRequester provideLoginHandler(Context context, DeviceInfoProvider deviceInfoProvider, DeviceTypeProvider deviceTypeProvider) {
        TokenRequester tokenRequester;
        // isAmazon() is checked before isTv(), so a TV that reports isAmazon gets
        // AmazonAdvertisingIdProvider, other TVs get GoogleAdvertisingIdProvider, and every
        // remaining device gets NoAdvertisingIdProvider.
        if (deviceTypeProvider.isAmazon()) {
            tokenRequester = new AmazonAdvertisingIdProvider(context);
        } else if (deviceInfoProvider.isTv()) {
            tokenRequester = new GoogleAdvertisingIdProvider(context);
        } else {
            tokenRequester = new NoAdvertisingIdProvider();
        }
        return tokenRequester;
    }

    SsoManager provideSsoManager(Context context, SsoManagerConfig config) {
        SsoManager ssoManager = new SsoManager(context, config);
        // init() runs before the manager is returned, so every SsoManager handed out here is
        // already initialized; each call creates and initializes a new instance.
        ssoManager.init();
        return ssoManager;
    }

    AndroidOsProvider provideStringCache() {
        return new AndroidOsProvider();
    }

    /**
     * Passes every dependency straight to ExoStreamPlayer and exposes the result only through the
     * LanvonexPlayerControl interface; the argument list must stay in the constructor's parameter
     * order whenever either side changes.
     */
    LanvonexPlayerControl providePlayer(Context context,
                                      StreamSettingsCache streamSettings,
                                      com.lanvonex.core.tracking.TrackingHelper trackingHelper,
                                      StreamStartupTimeReporter streamStartupTimeReporter,
                                      LoginPreferences loginPreferences,
                                      AppPrefs appPrefs,
                                      NetworkStatus networkStatus,
                                      PlayerFactory playerFactory,
                                      PlayerMediaSourceFactory mediaSourceFactory,
                                      ImaAdsLoaderFactory imaAdsLoaderFactory,
                                      AdsConfig adsConfig,
                                      ContentMetadataProvider contentMetadataProvider,
                                      ExtendedAppConfig appConfig,
                                      AdsRepository adsRepository,
                                      LatencyMeasurerFactory latencyMeasurerFactory,
                                      BandwidthEstimateListener bandwidthEstimateListener,
                                      TelemetryReporter telemetryReporter,
                                      SmartBufferManager smartBufferManager,
                                      UpdateProgressUseCase updateProgressUseCase,
                                      TrackSelectorFactory trackSelectorFactory,
                                      AdEventTracker adEventTracker,
                                      PlaybackTracker playbackTracker,
                                      PlaybackHeartbeat playbackHeartbeat,
                                      AnalyticsTracker analyticsTracker,
                                      CastConfig castConfig,
                                      PlaybackAnalytics playbackAnalytics,
                                      DevSettings devSettings,
                                      RenderersFactoryProvider renderersFactoryProvider,
                                      PlaybackStreamSelector playbackStreamSelector
    ) {
        return new ExoStreamPlayer(
            context,
            streamSettings,
            trackingHelper,
            streamStartupTimeReporter,
            loginPreferences,
            appPrefs,
            networkStatus,
            playerFactory,
            mediaSourceFactory,
            imaAdsLoaderFactory,
            adsConfig,
            contentMetadataProvider,
            appConfig,
            adsRepository,
            latencyMeasurerFactory,
            bandwidthEstimateListener,
            telemetryReporter,
            smartBufferManager,
            updateProgressUseCase,
            trackSelectorFactory,
            adEventTracker,
            playbackTracker,
            playbackHeartbeat,
            analyticsTracker,
            castConfig,
            playbackAnalytics,
            devSettings,
            renderersFactoryProvider,
            playbackStreamSelector
        );
    }

    BaseApplication provideAppComponent() {
        return appComponent;
    }

    LanvonexRoomDatabase provideRoomDatabase(Context context) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when no migration
        // covers a schema version change, so rows behind progressDao, epgDao and hubVodStatusDao
        // are lost on such upgrades; each call builds a new database object.
        return Room.databaseBuilder(context, LanvonexRoomDatabase.class, "lanvonex.db")
                .fallbackToDestructiveMigration()
                .build();
    }

    AppPrefs provideAppConfig(SharedPreferences prefs, SettingsSource settingsSource, DevSettings devSettings) {
        // A fresh PrefsConfig is created per call and combined with the private preferences file,
        // the SettingsSource and the DevSettings.
        PrefsConfig prefsConfig = new PrefsConfig();
        return new AppPrefs(prefs, prefsConfig, settingsSource, devSettings);
    }

    SharedPreferences provideSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; reading through the application context gives
        // the same named file no matter which context asks.
        return context.getApplicationContext().getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE);
    }

    Application provideApplication() {
        return appComponent;
    }

    /**
     * Assembles BridgeTrackerImpl from the ConnectionStatus that provideConnectionStatus builds,
     * plus the stream info, error events, clock, event repository, program info and bridge config,
     * in the constructor's order.
     */
    BridgeTracker provideConnectionTracking(ConnectionStatus connectionStatus,
                                            BridgeStreamInfoProvider bridgeStreamInfoProvider,
                                            BridgeErrorEventFactory bridgeErrorEventFactory,
                                            Clock clock,
                                            BridgeTrackerRepository eventRepository,
                                            ProgramInfoProvider programInfoProvider,
                                            BridgeConfig bridgeConfig) {

        return new BridgeTrackerImpl(
            connectionStatus,
            bridgeStreamInfoProvider,
            bridgeErrorEventFactory,
            clock,
            eventRepository,
            programInfoProvider,
            bridgeConfig
        );
    }

    /**
     * Each call returns a new AppInfo as the ConfigItem, the type FeatureFlagFactory2 reads its
     * remote config from.
     */
    ConfigItem provideRemoteConfig() {
        return new AppInfo();
    }

    /**
     * Wraps whichever ChannelFieldSource is injected; from this module that is the network-backed
     * source of provideCacheConfig, and overriding either protected method changes what
     * ProgramFilter sees.
     */
    protected ChannelFieldProvider provideDataCache(ChannelFieldSource cacheConfig) {
        return new ChannelFieldProvider(cacheConfig);
    }

    protected ChannelFieldSource provideCacheConfig(NetworkStatus networkStatus) {
        return new NetworkChannelFieldSource(networkStatus);
    }

    /**
     * SessionCallAdapterFactory ties adapted calls to the SessionService; provideCallAdapter then
     * wraps this factory for Rx.
     */
    CallAdapterFactory provideCallAdapterFactory(SessionService sessionService) {
        return new SessionCallAdapterFactory(sessionService);
    }

    ConnectivityManager provideConnectivityManager(Context context) {
        // Application context again, so the system service does not hold on to a shorter-lived
        // context.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected NetworkStatus provideNetworkStatus(ConnectivityManager connectivityManager, WifiManager wifiManager, Context context) {
        // getBoolean throws Resources.NotFoundException if debug_connection is missing; the flag
        // is read once here and passed to NetworkStatusImpl with both system services.
        boolean debugConnection = context.getResources().getBoolean(BoolRes.debug_connection);
        return new NetworkStatusImpl(connectivityManager, wifiManager, debugConnection);
    }

    ContentResolver provideContentResolver() {
        return appComponent.getContentResolver();
    }

    Context provideContext() {
        return appComponent;
    }

    EpgChannelSource provideEpgStore(EpgDao epgDao, EpgCache epgCache) {
        return new EpgChannelSource(epgDao, epgCache);
    }

    /**
     * Wraps the session-aware CallAdapterFactory from provideCallAdapterFactory via the Rx
     * companion create method.
     */
    RxCallAdapterFactory provideCallAdapter(CallAdapterFactory callAdapterFactory) {
        return RxCallAdapterFactory.Companion.create(callAdapterFactory);
    }

    DevSettings provideAppSettings(Context context) {
        // Every call returns the same NoOpDevSettings singleton and runs attachContext on it
        // again, so all holders of DevSettings share one object.
        NoOpDevSettings devSettings = NoOpDevSettings.INSTANCE;
        devSettings.attachContext(context);
        return devSettings;
    }

    EpgDao provideEpgDao(LanvonexRoomDatabase db) {
        return db.epgDao();
    }

    /**
     * Combines the channel source from provideEpgStore with the program source, the shared
     * ProgramFilter and the channels data source.
     */
    EpgRepository provideEpgPresenter(EpgChannelSource channelRepo,
                                      EpgProgramSource programRepo,
                                      ProgramFilter programFilter,
                                      ChannelsDataSource channelsDataSource) {
        return new EpgRepository(channelRepo, programRepo, programFilter, channelsDataSource);
    }

    String provideAppIdentifier() {
        return "APP_ID_PLACEHOLDER";
    }

    SettingsSource provideSettingsStore() {
        return new SettingsSource();
    }

    GoogleApiAvailability provideGoogleApiAvailability() {
        return GoogleApiAvailability.getInstance();
    }

    /**
     * isTv() on the resulting provider drives both the GoogleSsoConfig built in
     * provideSsoManagerConfig and the advertising-id choice in provideLoginHandler.
     */
    DeviceInfoProvider provideDeviceInfoProvider(Context context, com.google.android.gms.common.GoogleApiAvailability gms) {
        return new DeviceInfoProvider(context, gms);
    }
}
