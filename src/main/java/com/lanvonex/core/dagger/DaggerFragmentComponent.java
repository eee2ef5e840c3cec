package com.lanvonex.core.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.lanvonex.core.component.recording.RecordingDataStore;
import com.lanvonex.core.provider.ZapiUrlProvider;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.featureflags.FeatureFlagProvider;
import app.util.NavigationConfig;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import evsano.EvsaNoManager;
import featureflags.AppConfigFeatureFlags;
import injection.FragmentComponent;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import session.SessionManager;
import sessionconfig.SessionProvider;
import storage.LocalStorageManager;
import ui.fragments.NavigationDrawerFragment;
import ui.fragments.NavigationDrawerFragmentInjector;
import ui.fragments.NavigationDrawerPresenter;
import zapi.ResponseConverter;

/**
 * The main screen's fragment component, in Dagger's generated form, over the objects the
 * application can build from its context: preferences, app config, feature flags, recording store
 * and session manager, each made once per component.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<ExtendedAppConfig> extendedAppConfigProvider;

  private final Provider<FeatureFlagProvider> featureFlagProvider;

  private final Provider<RecordingDataStore> recordingDataStoreProvider;

  private final Provider<SessionProvider> sessionProvider;

  private final Provider<EvsaNoManager> evsaNoManagerProvider;

  private DaggerFragmentComponent(Context context) {
    this.appPrefsProvider = DoubleCheck.provider(() -> new AppPrefs(sharedPreferences(context)));
    this.extendedAppConfigProvider = DoubleCheck.provider(
        () -> new ExtendedAppConfig(appPrefsProvider.get(), new LocalStorageManager(context)));
    this.featureFlagProvider = DoubleCheck.provider(
        () -> new AppConfigFeatureFlags(extendedAppConfigProvider.get()));
    this.recordingDataStoreProvider = DoubleCheck.provider(
        () -> new RecordingDataStore(context.getContentResolver()));
    this.sessionProvider = DoubleCheck.provider(
        () -> new SessionProvider(extendedAppConfigProvider.get().getBrand()));
    this.evsaNoManagerProvider = DoubleCheck.provider(() -> new SessionManager(context,
        sessionProvider.get(),
        new ResponseConverter(new ZapiUrlProvider(extendedAppConfigProvider.get(), appPrefsProvider.get()).createDefaultHttpUrl()),
        new OkHttpClient.Builder().cookieJar(new PersistentCookieJar(context)).build()));
  }

  public static Builder builder() {
    return new Builder();
  }

  private static SharedPreferences sharedPreferences(Context context) {
    return context.getApplicationContext().getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE);
  }

  @Override
  public void inject(NavigationDrawerFragment fragment) {
    injectNavigationDrawerFragment(fragment);
  }

  private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
    NavigationDrawerFragmentInjector.injectNavigationConfig(instance, new NavigationConfig());
    NavigationDrawerFragmentInjector.injectAppSettings(instance, appPrefsProvider.get());
    NavigationDrawerFragmentInjector.injectSessionProvider(instance, sessionProvider.get());
    NavigationDrawerFragmentInjector.injectFeatureToggles(instance, extendedAppConfigProvider.get());
    NavigationDrawerFragmentInjector.injectImageCache(instance, featureFlagProvider.get());
    NavigationDrawerFragmentInjector.injectRecordingManager(instance, recordingDataStoreProvider.get());
    NavigationDrawerFragmentInjector.injectEvsaNoManager(instance, evsaNoManagerProvider.get());
    NavigationDrawerFragmentInjector.injectPresenter(instance, new NavigationDrawerPresenter());
    return instance;
  }

  public static final class Builder {
    private Context context;

    private Builder() {
    }

    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerFragmentComponent(context.getApplicationContext());
    }
  }
}
