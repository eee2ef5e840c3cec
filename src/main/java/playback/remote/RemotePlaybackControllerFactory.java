package playback.remote;

import app.core.ids.AppPrefs;
import app.core.ids.StreamSettingsCache;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.mobile.cast.CastPlaybackController;

/**
 * Resolves all six dependencies from their providers on every get, so each call builds a new
 * controller.
 */
public final class RemotePlaybackControllerFactory implements kk.e_2<RemotePlaybackController> {
  private final fm.a_2<WatchManager> apiServiceProvider;

  private final fm.a_2<CastPlaybackController> chromecastProvider;

  private final fm.a_2<LanvonexPlayerControl> playerProvider;

  private final fm.a_2<AppPrefs> appSettingsProvider;

  private final fm.a_2<EasyCast> easyCastProvider;

  private final fm.a_2<StreamSettingsCache> playbackStateProvider;

  /**
   * Provider order must match the controller constructor order used in newInstance.
   */
  public RemotePlaybackControllerFactory(fm.a_2<WatchManager> apiServiceProvider,
      fm.a_2<CastPlaybackController> chromecastProvider, fm.a_2<LanvonexPlayerControl> playerProvider,
      fm.a_2<AppPrefs> appSettingsProvider, fm.a_2<EasyCast> easyCastProvider,
      fm.a_2<StreamSettingsCache> playbackStateProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.chromecastProvider = chromecastProvider;
    this.playerProvider = playerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.easyCastProvider = easyCastProvider;
    this.playbackStateProvider = playbackStateProvider;
  }

  public static RemotePlaybackControllerFactory create(fm.a_2<WatchManager> apiServiceProvider,
      fm.a_2<CastPlaybackController> chromecastProvider, fm.a_2<LanvonexPlayerControl> playerProvider,
      fm.a_2<AppPrefs> appSettingsProvider, fm.a_2<EasyCast> easyCastProvider,
      fm.a_2<StreamSettingsCache> playbackStateProvider) {
    return new RemotePlaybackControllerFactory(apiServiceProvider, chromecastProvider, playerProvider, appSettingsProvider, easyCastProvider, playbackStateProvider);
  }

  /**
   * Direct construction path taking resolved dependencies instead of providers.
   */
  public static RemotePlaybackController newInstance(WatchManager apiService,
      CastPlaybackController chromecastManager, LanvonexPlayerControl playerControl,
      AppPrefs appSettings, EasyCast easyCast, StreamSettingsCache playbackState) {
    return new RemotePlaybackController(apiService, chromecastManager, playerControl, appSettings, easyCast, playbackState);
  }

  @Override
  public RemotePlaybackController get() {
    // Every provider is queried at each get.
    return newInstance(apiServiceProvider.get(), chromecastProvider.get(), playerProvider.get(), appSettingsProvider.get(), easyCastProvider.get(), playbackStateProvider.get());
  }
}
