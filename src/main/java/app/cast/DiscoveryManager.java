/*
 * Binder interface with one call that returns the discovery proxy as an IObjectWrapper.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryProxy() throws RemoteException;
}
