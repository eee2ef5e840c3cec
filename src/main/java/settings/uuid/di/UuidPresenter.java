/*
 * Each getUuid call goes to AppPrefs again; this class keeps no copy of the id.
 */
package settings.uuid.di;

import app.core.ids.AppPrefs;

/**
 * Reads the installation id from the app's preferences.
 */
public class UuidPresenter implements UuidService {
  private final AppPrefs settings;

  public UuidPresenter(AppPrefs settings) {
    this.settings = settings;
  }

  @Override
  public String getUuid() {
    return settings.getUuid();
  }
}
