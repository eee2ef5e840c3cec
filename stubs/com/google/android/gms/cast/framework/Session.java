/*
 * Stand-in for the Cast framework's session, which no registry here serves. It stands for a
 * session with a device: it keeps the lifecycle state it is told about, the mute flag and when it
 * started, so a run can read them.
 */
package com.google.android.gms.cast.framework;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class Session {
    public static final String STARTING = "starting";
    public static final String STARTED = "started";
    public static final String SUSPENDED = "suspended";
    public static final String ENDED = "ended";

    private String state = ENDED;
    private boolean muted;
    private long startedAtMs = -1L;

    public void onStarting(Bundle routeInfo) {
        state = STARTING;
    }

    public void onStarted(Bundle routeInfo) {
        state = STARTED;
        startedAtMs = SystemClock.elapsedRealtime();
    }

    public void onResumed(Bundle routeInfo) {
        onStarted(routeInfo);
    }

    public void onSuspended(Bundle routeInfo) {
        state = SUSPENDED;
    }

    public void onEnded(Bundle routeInfo) {
        state = ENDED;
        startedAtMs = -1L;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getState() {
        return state;
    }

    /** How long the session has been running, 0 when it is not. */
    public long getDuration() {
        return startedAtMs < 0 ? 0L : SystemClock.elapsedRealtime() - startedAtMs;
    }

    public IObjectWrapper getWrappedSession() {
        return ObjectWrapper.wrap(this);
    }
}
