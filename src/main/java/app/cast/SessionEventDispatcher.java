/*
 * Receives session-manager events whose sessions arrive wrapped in IObjectWrapper, and forwards
 * each event to one SessionListener only when the session is an instance of the class given at
 * construction. Every callback follows the same steps: unwrap, check the type, check that the
 * listener is not null, then cast and call the matching listener method with the other arguments
 * unchanged. getWrappedManager hands back the listener itself wrapped, so the remote side holds
 * the listener rather than this dispatcher.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class SessionEventDispatcher extends SessionManagerListenerStub {
    /**
     * Can be null; every event callback then does nothing, though getWrappedManager still passes
     * the null to ObjectWrapper.wrap.
     */
    private final SessionListener listener;
    /**
     * Raw Class used as a filter; isInstance is false for null, so a null unwrapped session is
     * dropped just like a session of another type.
     */
    private final Class sessionClass;

    public SessionEventDispatcher(SessionListener sessionListener, Class cls) {
        this.listener = sessionListener;
        this.sessionClass = cls;
    }

    @Override
    public final void onSessionEnded(IObjectWrapper objectWrapper, int code) throws RemoteException {
        // The wrapped object must be a Session or null; anything else makes this cast throw
        // ClassCastException before the filter runs.
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        // Example: with sessionClass set to a CastSession class, an event carrying a different
        // Session subclass is ignored without notice.
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // The code is forwarded unchanged; its meaning is left to the listener.
                sessionListener.onSessionEnded((Session) this.sessionClass.cast(session), code);
            }
        }
    }

    @Override
    public final void onSessionResumed(IObjectWrapper objectWrapper, boolean flag) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // flag becomes the listener's wasSuspended argument.
                sessionListener.onSessionResumed((Session) this.sessionClass.cast(session), flag);
            }
        }
    }

    @Override
    public final void onSessionEnding(IObjectWrapper objectWrapper) throws RemoteException {
        // Ending carries no code or string, so only the filtered session is forwarded.
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEnding((Session) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void onSessionResumeFailed(IObjectWrapper objectWrapper, int code) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // As with the other failure events, the code reaches the listener as is, with no
                // mapping.
                sessionListener.onSessionResumeFailed((Session) this.sessionClass.cast(session), code);
            }
        }
    }

    @Override
    public final void onSessionResuming(IObjectWrapper objectWrapper, String str) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // str goes to onSessionResuming unchanged.
                sessionListener.onSessionResuming((Session) this.sessionClass.cast(session), str);
            }
        }
    }

    @Override
    public final void onSessionSuspended(IObjectWrapper objectWrapper, int code) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // Suspension codes are passed through the same way as end and failure codes.
                sessionListener.onSessionSuspended((Session) this.sessionClass.cast(session), code);
            }
        }
    }

    @Override
    public final void onSessionStartFailed(IObjectWrapper objectWrapper, int code) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStartFailed((Session) this.sessionClass.cast(session), code);
            }
        }
    }

    @Override
    public final void onSessionStarting(IObjectWrapper objectWrapper) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // Starting carries nothing beyond the session, so the listener gets only the cast
                // session.
                sessionListener.onSessionStarting((Session) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void onSessionStarted(IObjectWrapper objectWrapper, String str) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // str goes to onSessionStarted unchanged, after the same type and null checks as
                // the other events.
                sessionListener.onSessionStarted((Session) this.sessionClass.cast(session), str);
            }
        }
    }

    @Override
    public final IObjectWrapper getWrappedManager() {
        // Wraps the listener, not this dispatcher, whatever sessionClass is.
        return ObjectWrapper.wrap(this.listener);
    }
}
