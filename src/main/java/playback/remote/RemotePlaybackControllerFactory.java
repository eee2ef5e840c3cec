/*
 * Builds RemotePlaybackController instances from six javax.inject providers. The constructor and
 * create() only store the providers. get() calls each provider once and passes the results to
 * newInstance, so every get() returns a new controller. Whether its dependencies are shared
 * depends on the providers given. newInstance skips the providers for callers that already hold
 * the six objects.
 */
package playback.remote;

import app.core.ids.AppPrefs;
import app.core.ids.StreamSettingsCache;
import com.lanvonex.core.player.LanvonexPlayerControl;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.mobile.cast.CastPlaybackController;

public final class RemotePlaybackControllerFactory implements dagger.internal.Factory<RemotePlaybackController> {
  /**
   * Each provider supplies one constructor argument; the field names follow the controller's
   * parameter names, not the provider types.
   */
  private final javax.inject.Provider<WatchManager> apiServiceProvider;

  private final javax.inject.Provider<CastPlaybackController> chromecastProvider;

  private final javax.inject.Provider<LanvonexPlayerControl> playerProvider;

  private final javax.inject.Provider<AppPrefs> appSettingsProvider;

  private final javax.inject.Provider<EasyCast> easyCastProvider;

  private final javax.inject.Provider<StreamSettingsCache> playbackStateProvider;

  public RemotePlaybackControllerFactory(javax.inject.Provider<WatchManager> apiServiceProvider,
      javax.inject.Provider<CastPlaybackController> chromecastProvider, javax.inject.Provider<LanvonexPlayerControl> playerProvider,
      javax.inject.Provider<AppPrefs> appSettingsProvider, javax.inject.Provider<EasyCast> easyCastProvider,
      javax.inject.Provider<StreamSettingsCache> playbackStateProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.chromecastProvider = chromecastProvider;
    this.playerProvider = playerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.easyCastProvider = easyCastProvider;
    this.playbackStateProvider = playbackStateProvider;
  }

  /**
   * Equivalent to the constructor and kept for generated callers; the providers are stored without
   * null checks.
   */
  public static RemotePlaybackControllerFactory create(javax.inject.Provider<WatchManager> apiServiceProvider,
      javax.inject.Provider<CastPlaybackController> chromecastProvider, javax.inject.Provider<LanvonexPlayerControl> playerProvider,
      javax.inject.Provider<AppPrefs> appSettingsProvider, javax.inject.Provider<EasyCast> easyCastProvider,
      javax.inject.Provider<StreamSettingsCache> playbackStateProvider) {
    return new RemotePlaybackControllerFactory(apiServiceProvider, chromecastProvider, playerProvider, appSettingsProvider, easyCastProvider, playbackStateProvider);
  }

  /**
   * Passes the objects straight through; the constructor only assigns fields, so nothing is
   * validated here.
   */
  public static RemotePlaybackController newInstance(WatchManager apiService,
      CastPlaybackController chromecastManager, LanvonexPlayerControl playerControl,
      AppPrefs appSettings, EasyCast easyCast, StreamSettingsCache playbackState) {
    return new RemotePlaybackController(apiService, chromecastManager, playerControl, appSettings, easyCast, playbackState);
  }

  @Override
  public RemotePlaybackController get() {
    // Arguments go in constructor order (WatchManager, CastPlaybackController,
    // LanvonexPlayerControl, AppPrefs, EasyCast, StreamSettingsCache); each type is distinct, so a
    // swap fails to compile.
    return newInstance(apiServiceProvider.get(), chromecastProvider.get(), playerProvider.get(), appSettingsProvider.get(), easyCastProvider.get(), playbackStateProvider.get());
  }
}
