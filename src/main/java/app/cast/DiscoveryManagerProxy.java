/*
 * Client side of the discovery manager: sends transaction 5 with an empty request and turns the
 * binder read from the reply into an IObjectWrapper.
 */
package app.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.BaseProxy implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryProxy() throws RemoteException {
        Parcel parcelReply = transactAndReadReply(5, obtainData());
        IObjectWrapper objectWrapperAsInterface = IObjectWrapper.Stub.asInterface(parcelReply.readStrongBinder());
        // The reply is recycled only after its binder has been read, because reading a recycled
        // parcel is not valid.
        parcelReply.recycle();
        return objectWrapperAsInterface;
    }
}
