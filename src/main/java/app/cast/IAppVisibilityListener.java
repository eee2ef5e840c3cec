/*
 * Declares the calls AppVisibilityListenerStub dispatches: fetching a wrapped object and receiving
 * foreground and background notices.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IAppVisibilityListener extends IInterface {
    IObjectWrapper getWrappedState() throws RemoteException;

    void onForeground() throws RemoteException;

    void onBackground() throws RemoteException;

}
