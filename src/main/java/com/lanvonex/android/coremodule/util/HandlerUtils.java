/*
 * Holds SafeHandler, an abstract Handler bound to the main looper. HandlerUtils itself has no
 * instances.
 */
package com.lanvonex.android.coremodule.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers of the app's components.
 */
public final class HandlerUtils {

    private HandlerUtils() {
    }

    /**
     * A handler on the main thread for a component's messages; subclasses handle them (holding
     * their component weakly, so queued messages keep none alive).
     */
    public abstract static class SafeHandler extends Handler {
        protected SafeHandler() {
            // Binding to the main looper lets a subclass be created on any thread, even one that
            // has no looper.
            super(Looper.getMainLooper());
        }
    }
}
