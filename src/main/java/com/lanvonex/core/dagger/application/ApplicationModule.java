/*
 * Exposes the stored app preferences to components that depend on this graph.
 */
package com.lanvonex.core.dagger.application;

import app.core.ids.AppPrefs;

/**
 * What the application's object graph hands to the components built on it.
 */
public interface ApplicationModule {
    AppPrefs getAppPrefs();
}
