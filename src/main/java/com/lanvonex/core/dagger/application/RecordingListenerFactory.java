/*
 * Supplies a RecordingListener by calling AppModule.provideRecordingHelper, whose name differs
 * from this factory's, on every get(). Nothing is cached here, and a null result fails
 * checkNotNullFromProvides.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.component.recording.RecordingListener;

public final class RecordingListenerFactory implements dagger.internal.Factory<RecordingListener> {
    private final AppModule appModule;

    public RecordingListenerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public static RecordingListenerFactory create(AppModule appModule) {
        return new RecordingListenerFactory(appModule);
    }

    /**
     * Can be called directly with a module, without creating a factory instance.
     */
    public static RecordingListener provideRecordingListener(AppModule appModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideRecordingHelper());
    }

    @Override
    public RecordingListener get() {
        return provideRecordingListener(appModule);
    }
}
