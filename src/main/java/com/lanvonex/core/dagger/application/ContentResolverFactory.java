/*
 * Supplies the ContentResolver from AppModule.provideContentResolver. get() forwards the held
 * module to the static provideContentResolver, so callers that already hold the module can skip
 * the factory instance.
 */
package com.lanvonex.core.dagger.application;

import android.content.ContentResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentResolverFactory implements Factory<ContentResolver> {
    private final AppModule component;

    public ContentResolverFactory(final AppModule component) {
        this.component = component;
    }

    public static ContentResolverFactory create(final AppModule component) {
        return new ContentResolverFactory(component);
    }

    /**
     * A null resolver from the module stops here with a NullPointerException.
     */
    public static ContentResolver provideContentResolver(final AppModule component) {
        return Preconditions.checkNotNull(
            component.provideContentResolver());
    }

    @Override
    public ContentResolver get() {
        return provideContentResolver(component);
    }
}
