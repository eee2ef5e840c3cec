/*
 * Supplies the Android Context from AppModule.provideContext; the factory keeps only the module
 * and asks it again on every get().
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule component;

    public ContextFactory(final AppModule component) {
        this.component = component;
    }

    public static ContextFactory create(final AppModule component) {
        return new ContextFactory(component);
    }

    /**
     * Preconditions.checkNotNull turns a null Context into an immediate NullPointerException.
     */
    public static Context provideContext(final AppModule component) {
        return Preconditions.checkNotNull(
            component.provideContext());
    }

    @Override
    public Context get() {
        return provideContext(component);
    }
}
