/*
 * Declares a remote interface for setting two boolean flags, fetching two wrapped objects and
 * registering an ISessionManagerListener, where the listener argument may be null.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ICastContext extends IInterface {

    void setVisibilityFlags(boolean firstFlag, boolean secondFlag) throws RemoteException;

    IObjectWrapper getContextWrapper() throws RemoteException;

    void registerSessionListener(@Nullable ISessionManagerListener iSessionManagerListener) throws RemoteException;

    IObjectWrapper getSessionWrapper() throws RemoteException;
}
