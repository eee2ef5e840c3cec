/*
 * Static setters that write each NavigationDrawerFragment dependency into its package-visible
 * field. They run through the component inject call in onAttach, before onCreateView reads
 * featureToggles and onStart reads evsaNoManager and recordingManager. Field names do not match
 * their types: imageCache holds a FeatureFlagProvider and featureToggles an ExtendedAppConfig. No
 * value is null-checked, and a repeated call replaces the earlier one.
 */
package ui.fragments;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.featureflags.FeatureFlagProvider;
import app.util.NavigationConfig;
import com.lanvonex.core.component.recording.RecordingDataStore;
import evsano.EvsaNoManager;
import sessionconfig.SessionProvider;

public final class NavigationDrawerFragmentInjector {
  public static void injectAppSettings(NavigationDrawerFragment navigationDrawerFragment,
      AppPrefs appSettings) {
    navigationDrawerFragment.appSettings = appSettings;
  }

  public static void injectImageCache(NavigationDrawerFragment navigationDrawerFragment,
      FeatureFlagProvider imageCache) {
    navigationDrawerFragment.imageCache = imageCache;
  }

  public static void injectNavigationConfig(NavigationDrawerFragment navigationDrawerFragment,
      NavigationConfig navigationConfig) {
    navigationDrawerFragment.navigationConfig = navigationConfig;
  }

  /**
   * Must be set before onViewCreated calls presenter.attach, which injection in onAttach ensures.
   */
  public static void injectPresenter(NavigationDrawerFragment navigationDrawerFragment,
      NavigationDrawerPresenter presenter) {
    navigationDrawerFragment.presenter = presenter;
  }

  public static void injectRecordingManager(NavigationDrawerFragment navigationDrawerFragment,
      RecordingDataStore recordingManager) {
    navigationDrawerFragment.recordingManager = recordingManager;
  }

  public static void injectSessionProvider(NavigationDrawerFragment navigationDrawerFragment,
      SessionProvider sessionProvider) {
    navigationDrawerFragment.sessionProvider = sessionProvider;
  }

  public static void injectFeatureToggles(NavigationDrawerFragment navigationDrawerFragment,
      ExtendedAppConfig featureToggles) {
    navigationDrawerFragment.featureToggles = featureToggles;
  }

  public static void injectEvsaNoManager(NavigationDrawerFragment navigationDrawerFragment,
      EvsaNoManager evsaNoManager) {
    navigationDrawerFragment.evsaNoManager = evsaNoManager;
  }
}
