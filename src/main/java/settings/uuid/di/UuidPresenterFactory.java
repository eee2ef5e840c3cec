/*
 * Creates a new UuidPresenter on every get(), reading AppPrefs from the provider each time.
 * newInstance lets callers supply AppPrefs directly without a provider.
 */
package settings.uuid.di;

import app.core.ids.AppPrefs;

public final class UuidPresenterFactory implements dagger.internal.Factory<UuidPresenter> {
  private final javax.inject.Provider<AppPrefs> settingsProvider;

  public UuidPresenterFactory(javax.inject.Provider<AppPrefs> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static UuidPresenterFactory create(javax.inject.Provider<AppPrefs> settingsProvider) {
    return new UuidPresenterFactory(settingsProvider);
  }

  public static UuidPresenter newInstance(AppPrefs settings) {
    return new UuidPresenter(settings);
  }

  @Override
  public UuidPresenter get() {
    return newInstance(settingsProvider.get());
  }
}
