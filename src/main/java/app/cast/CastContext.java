/*
 * Binder interface that hands out a discovery manager and a session-manager interface, and
 * registers app-visibility listeners.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

public interface CastContext extends IInterface {
    DiscoveryManager getDiscoveryManager() throws RemoteException;

    ICastContext getSessionManager() throws RemoteException;

    void registerListener(IAppVisibilityListener iAppVisibilityListener) throws RemoteException;
}
