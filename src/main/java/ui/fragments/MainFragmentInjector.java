/*
 * Fills a MainFragment's dependencies one field per static method, so a generated component can
 * inject them without constructor access. The methods share no state and may be called in any
 * order. Two of them store javax.inject.Provider objects rather than instances, so the fragment
 * obtains a MobileVideoControllerPresenter or PinPresenter only when it calls get().
 * RemotePlaybackController and StreamSettingsCache are the same types this document's remote
 * playback code uses to drive casting and save the last stream state.
 */
package ui.fragments;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.component.ads.AdsController;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.player.PlayerControlsViewStateFactory;
import com.lanvonex.core.component.player.StreamInfoViewStateFactory;
import com.lanvonex.core.cast.CastHelper;
import com.lanvonex.core.model.watchintent.WatchIntentFactory;
import com.lanvonex.core.provider.DataProvider;
import com.lanvonex.core.provider.RecordingProvider;
import com.lanvonex.core.tracking.TrackingHelper;
import com.lanvonex.easycast.EasyCast;
import com.lanvonex.easycast.EasyCastSession;
import com.lanvonex.mobile.cast.CastPlaybackController;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter;
import com.lanvonex.mobile.views.ViewSwitcher;
import com.lanvonex.mobile.views.zapping.ZappingController;
import com.lanvonex.mobile.views.zapping.ZappingView;
import com.lanvonex.tcf.ConsentManager;

import app.channels.ChannelsDataSource;
import app.core.ids.StreamSettingsCache;
import app.media.MediaController;
import app.network.NetworkStatus;
import app.pin.PinPresenter;
import app.prefs.Preferences;
import app.strings.StringProvider;
import app.util.ZapiImageUrlFactory;
import app.video.VideoController;
import playback.remote.RemotePlaybackController;

/**
 * Field setters for MainFragment; each assigns one dependency directly, so the fields must be
 * reachable from this package. Nothing here checks for null or validates values, so each injected
 * object is stored exactly as received. Calling a setter again replaces the earlier value. The
 * injected names do not always match their types, for example a logger field typed as
 * AndroidOsProvider, an app state field typed as ZapiImageUrlFactory, a usage tracker typed as
 * NetworkStatus and a version helper typed as StringProvider; use the types, not the names.
 */
public final class MainFragmentInjector {
  public static void injectAppState(MainFragment mainFragment, ZapiImageUrlFactory appState) {
    mainFragment.appState = appState;
  }

  public static void injectZappingView(MainFragment mainFragment, ZappingView zappingView) {
    mainFragment.zappingView = zappingView;
  }

  public static void injectLogger(MainFragment mainFragment, AndroidOsProvider logger) {
    mainFragment.logger = logger;
  }

  public static void injectAdsController(MainFragment mainFragment,
      AdsController adsController) {
    mainFragment.adsController = adsController;
  }

  /**
   * EasyCast and CastPlaybackController are the two objects RemotePlaybackController consults
   * before every cast action. Whether the fragment shares those instances depends on the
   * component's bindings.
   */
  public static void injectEasyCast(MainFragment mainFragment, EasyCast easyCast) {
    mainFragment.easyCast = easyCast;
  }

  public static void injectCastManager(MainFragment mainFragment,
      CastPlaybackController castManager) {
    mainFragment.castManager = castManager;
  }

  public static void injectCastHelper(MainFragment mainFragment, CastHelper castHelper) {
    mainFragment.castHelper = castHelper;
  }

  /**
   * channelComponent receives a ChannelLogoUriFactory, so code using the field sees only that
   * type's methods.
   */
  public static void injectChannelComponent(MainFragment mainFragment,
      ChannelLogoUriFactory channelComponent) {
    mainFragment.channelComponent = channelComponent;
  }

  public static void injectMediaController(MainFragment mainFragment,
      MediaController mediaController) {
    mainFragment.mediaController = mediaController;
  }

  /**
   * playbackConfig holds a ChannelsDataSource, not a configuration type.
   */
  public static void injectPlaybackConfig(MainFragment mainFragment,
      ChannelsDataSource playbackConfig) {
    mainFragment.playbackConfig = playbackConfig;
  }

  public static void injectUsageTracker(MainFragment mainFragment, NetworkStatus usageTracker) {
    mainFragment.usageTracker = usageTracker;
  }

  public static void injectDataProvider(MainFragment mainFragment, DataProvider dataProvider) {
    mainFragment.dataProvider = dataProvider;
  }

  public static void injectEasyCastSession(MainFragment mainFragment,
      EasyCastSession easyCastSession) {
    mainFragment.easyCastSession = easyCastSession;
  }

  public static void injectVideoController(MainFragment mainFragment,
      VideoController videoController) {
    mainFragment.videoController = videoController;
  }

  public static void injectViewSwitcher(MainFragment mainFragment, ViewSwitcher viewSwitcher) {
    mainFragment.viewSwitcher = viewSwitcher;
  }

  public static void injectPreferences(MainFragment mainFragment, Preferences preferences) {
    mainFragment.preferences = preferences;
  }

  /**
   * The provider itself is stored; whether each get() on it returns a new presenter or a shared
   * one depends on the provider passed in.
   */
  public static void injectMediaPlayerProvider(MainFragment mainFragment,
      javax.inject.Provider<MobileVideoControllerPresenter> mediaPlayerProvider) {
    mainFragment.mediaPlayerProvider = mediaPlayerProvider;
  }

  public static void injectRecordingProvider(MainFragment mainFragment,
      RecordingProvider recordingProvider) {
    mainFragment.recordingProvider = recordingProvider;
  }

  /**
   * RemotePlaybackControllerFactory.get() returns a new controller on each call, so the fragment
   * holds whichever instance was injected here.
   */
  public static void injectRemotePlaybackController(MainFragment mainFragment,
      RemotePlaybackController remotePlaybackController) {
    mainFragment.remotePlaybackController = remotePlaybackController;
  }

  /**
   * playerComponent is typed StreamInfoViewStateFactory.
   */
  public static void injectPlayerComponent(MainFragment mainFragment,
      StreamInfoViewStateFactory playerComponent) {
    mainFragment.playerComponent = playerComponent;
  }

  /**
   * playerHelper is typed PlayerControlsViewStateFactory.
   */
  public static void injectPlayerHelper(MainFragment mainFragment,
      PlayerControlsViewStateFactory playerHelper) {
    mainFragment.playerHelper = playerHelper;
  }

  public static void injectZappingController(MainFragment mainFragment,
      ZappingController zappingController) {
    mainFragment.zappingController = zappingController;
  }

  /**
   * RemotePlaybackController.updatePlaybackState writes position, play flag, playable and stop
   * time into a StreamSettingsCache. Whether it writes to this object depends on the bindings.
   */
  public static void injectPlaybackState(MainFragment mainFragment,
      StreamSettingsCache playbackState) {
    mainFragment.playbackState = playbackState;
  }

  public static void injectVersionHelper(MainFragment mainFragment, StringProvider versionHelper) {
    mainFragment.versionHelper = versionHelper;
  }

  public static void injectConsentManager(MainFragment mainFragment,
      ConsentManager consentManager) {
    mainFragment.consentManager = consentManager;
  }

  public static void injectTracker(MainFragment mainFragment, TrackingHelper tracker) {
    mainFragment.tracker = tracker;
  }

  public static void injectWatchIntentFactory(MainFragment mainFragment,
      WatchIntentFactory watchIntentFactory) {
    mainFragment.watchIntentFactory = watchIntentFactory;
  }

  /**
   * Like mediaPlayerProvider, this is kept as a provider so a PinPresenter is obtained on demand.
   */
  public static void injectPinPresenterProvider(MainFragment mainFragment,
      javax.inject.Provider<PinPresenter> pinPresenterProvider) {
    mainFragment.pinPresenterProvider = pinPresenterProvider;
  }
}
