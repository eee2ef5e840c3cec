/*
 * Session callbacks carried over Binder: SessionProxyStub decodes incoming transactions into these
 * calls and SessionProxyAdapter carries them out on a Session. Bundle arguments may be null.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProxy extends IInterface {
    long getDuration() throws RemoteException;

    IObjectWrapper getWrappedSession() throws RemoteException;

    void notifyEnded(@Nullable Bundle bundle) throws RemoteException;

    void notifyResumed(@Nullable Bundle bundle) throws RemoteException;

    void notifyStarted(@Nullable Bundle bundle) throws RemoteException;

    void notifyStarting(@Nullable Bundle bundle) throws RemoteException;

    void notifySuspended(@Nullable Bundle bundle) throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;
}
