/*
 * Connects the Binder-side session interface to one Session: each notify call invokes the matching
 * on-method of the session with the same bundle, setMuted and getDuration pass straight through,
 * and getWrappedSession wraps the session itself. SessionProxyStub.dispatchTransaction is what
 * calls these methods for incoming transactions.
 */
package app.cast;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class SessionProxyAdapter extends SessionProxyStub {
    /**
     * Set once in the constructor; every call acts on this single session.
     */
    final Session session;

    SessionProxyAdapter(Session session) {
        this.session = session;
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void notifyResumed(@Nullable Bundle bundle) {
        this.session.onResumed(bundle);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void notifyEnded(@Nullable Bundle bundle) {
        this.session.onEnded(bundle);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void notifyStarted(@Nullable Bundle bundle) {
        this.session.onStarted(bundle);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void notifySuspended(@Nullable Bundle bundle) {
        this.session.onSuspended(bundle);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void setMuted(boolean muted) {
        this.session.setMuted(muted);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final void notifyStarting(@Nullable Bundle bundle) {
        this.session.onStarting(bundle);
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final long getDuration() {
        return this.session.getDuration();
    }

    @Override // app.cast.SessionProxyStub, app.cast.SessionProxy
    public final IObjectWrapper getWrappedSession() {
        // The session, not the adapter, is wrapped, so whoever unwraps it gets the Session object.
        return ObjectWrapper.wrap(this.session);
    }
}
