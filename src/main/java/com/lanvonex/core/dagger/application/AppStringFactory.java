/*
 * Hands the dependency graph the String returned by AppModule.provideSerialNumber, with get()
 * delegating to the static provideAppString.
 */
package com.lanvonex.core.dagger.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStringFactory implements Factory<String> {
    private final AppModule component;

    public AppStringFactory(final AppModule component) {
        this.component = component;
    }

    public static AppStringFactory create(final AppModule component) {
        return new AppStringFactory(component);
    }

    /**
     * Throws a NullPointerException through Preconditions.checkNotNull when provideSerialNumber
     * returns null, so no null String enters the graph.
     */
    public static String provideAppString(final AppModule component) {
        return Preconditions.checkNotNull(
            component.provideSerialNumber());
    }

    @Override
    public String get() {
        return provideAppString(component);
    }
}
