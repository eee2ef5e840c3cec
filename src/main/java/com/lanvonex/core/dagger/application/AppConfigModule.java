/*
 * Builds the extended app config for the object graph from the stored preferences and local
 * storage.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;
import storage.LocalStorageManager;

/**
 * Supplies the app's configuration: the extended variant over the stored preferences and the
 * tenants' settings.
 */
public class AppConfigModule {

    ExtendedAppConfig provideExtendedAppConfig(AppPrefs appPrefs, LocalStorageManager storage, DevSettings contextHolder) {
        // Each call returns a new config, and only the prefs and storage reach its constructor.
        return new ExtendedAppConfig(appPrefs, storage);
    }
}
