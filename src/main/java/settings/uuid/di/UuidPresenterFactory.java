package settings.uuid.di;

import app.core.ids.AppPrefs;

/**
 * Builds a new presenter on every get, reading preferences from the provider at that moment.
 */
public final class UuidPresenterFactory implements kk.e_2<UuidPresenter> {
  private final fm.a_2<AppPrefs> settingsProvider;

  public UuidPresenterFactory(fm.a_2<AppPrefs> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static UuidPresenterFactory create(fm.a_2<AppPrefs> settingsProvider) {
    return new UuidPresenterFactory(settingsProvider);
  }

  /**
   * Direct construction path, usable without a provider.
   */
  public static UuidPresenter newInstance(AppPrefs settings) {
    return new UuidPresenter(settings);
  }

  @Override
  public UuidPresenter get() {
    return newInstance(settingsProvider.get());
  }
}
