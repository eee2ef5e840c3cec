package com.lanvonex.core.dagger.application;

import android.content.ContentResolver;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.lanvonex.core.component.recording.RecordingDataStore;

/**
 * Supplies the RecordingDataStore that AppModule.provideRecordingStore builds from a
 * ContentResolver.
 */
public final class PersistenceFactory implements Factory<RecordingDataStore> {
    private final AppModule component;

    private final Provider<ContentResolver> dbProvider;

    public PersistenceFactory(final AppModule component, final Provider<ContentResolver> dbProvider) {
        this.component = component;
        this.dbProvider = dbProvider;
    }

    public static PersistenceFactory create(final AppModule component, final Provider<ContentResolver> dbProvider) {
        return new PersistenceFactory(component, dbProvider);
    }

    /**
     * Rejects a null RecordingDataStore before it reaches any consumer.
     */
    public static RecordingDataStore providePersistence(final AppModule component, final ContentResolver db) {
        return Preconditions.checkNotNull(
            component.provideRecordingStore(db));
    }

    @Override
    public RecordingDataStore get() {
        // The ContentResolver is fetched from its provider on each call; this class keeps no
        // RecordingDataStore of its own.
        return providePersistence(component, dbProvider.get());
    }
}
