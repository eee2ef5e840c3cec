/*
 * Supplies ConfigItem by calling AppModule.provideRemoteConfig through the static
 * provideConfigItem on every get(). Nothing is cached here, and a null result fails
 * checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import app.common.ConfigItem;

public final class ConfigItemFactory implements dagger.internal.Factory<ConfigItem> {
    private final AppModule module;

    public ConfigItemFactory(AppModule module) {
        this.module = module;
    }

    public static ConfigItemFactory create(AppModule module) {
        return new ConfigItemFactory(module);
    }

    public static ConfigItem provideConfigItem(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRemoteConfig());
    }

    @Override
    public ConfigItem get() {
        return provideConfigItem(module);
    }
}
