package app.cast;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class SessionEventDispatcher extends SessionManagerListenerStub {
    private final SessionListener listener;
    private final Class sessionClass;

    public SessionEventDispatcher(SessionListener sessionListener, Class cls) {
        this.listener = sessionListener;
        this.sessionClass = cls;
    }

    @Override
    public final void onSessionEnded(IObjectWrapper objectWrapper, int code) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStarting((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), code);
            }
        }
    }

    @Override
    public final void onSessionResumed(IObjectWrapper objectWrapper, boolean flag) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionActiveChanged((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), flag);
            }
        }
    }

    @Override
    public final void onSessionEnding(IObjectWrapper objectWrapper) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEnding((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory));
            }
        }
    }

    @Override
    public final void onSessionResumeFailed(IObjectWrapper objectWrapper, int code) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionResumeFailed((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), code);
            }
        }
    }

    @Override
    public final void onSessionResuming(IObjectWrapper objectWrapper, String str) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionResumed((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), str);
            }
        }
    }

    @Override
    public final void onSessionSuspended(IObjectWrapper objectWrapper, int code) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionSuspended((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), code);
            }
        }
    }

    @Override
    public final void onSessionStartFailed(IObjectWrapper objectWrapper, int code) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEndFailed((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), code);
            }
        }
    }

    @Override
    public final void onSessionStarting(IObjectWrapper objectWrapper) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEnded((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory));
            }
        }
    }

    @Override
    public final void onSessionStarted(IObjectWrapper objectWrapper, String str) throws RemoteException {
        DrmSessionManagerFactory drmSessionManagerFactory = (DrmSessionManagerFactory) ObjectWrapper.unwrap(objectWrapper);
        if (this.sessionClass.isInstance(drmSessionManagerFactory)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStartFailed((DrmSessionManagerFactory) this.sessionClass.cast(drmSessionManagerFactory), str);
            }
        }
    }

    @Override
    public final IObjectWrapper getWrappedManager() {
        return ObjectWrapper.wrap(this.listener);
    }
}
