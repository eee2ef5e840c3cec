/*
 * Derives one boolean, the tracking events' debug switch, from the developer settings, the config
 * entry and the app config.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;
import app.core.ids.ExtendedAppConfig;
import app.devsettings.DevSettings;

/**
 * Supplies the tracking events' debug switch: the developer settings' override where one is set,
 * else the config entry's state while the variant tracks at all.
 */
public class FeatureFlagModule {

    boolean provideFeatureFlag(ConfigItem remoteConfig, DevSettings settings, ExtendedAppConfig config) {
        Boolean override = settings.getDebugOverride();
        // A set override wins even when it is false. With no override, both checks must hold. For
        // example, an entry that is enabled with tracking off gives false.
        return override != null ? override : remoteConfig.isEnabled() && config.isTrackingEnabled();
    }
}
