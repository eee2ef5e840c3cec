/*
 * Sends session events to a remote binder under the ICastSession descriptor. Each method takes a
 * data parcel from obtainData, writes its arguments in declaration order and passes it to
 * sendTransaction with a fixed code, from 1 for notifyStarting to 6 for setMuteState. The
 * receiving side must read the same fields in the same order for that code.
 */
package app.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public final class CastSessionProxy extends com.google.android.gms.internal.cast.BaseProxy implements CastSessionListener {
    /**
     * Package-private; CastSessionStub.asInterface creates one when the binder has no local
     * CastSessionListener.
     */
    CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void notifyReason(int reason) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(reason);
        sendTransaction(2, parcel);
    }

    @Override
    public final void setMuteState(boolean muted, int extra) throws RemoteException {
        Parcel parcel = obtainData();
        // The boolean goes first, then the int; swapping them would shift every field the receiver
        // reads.
        com.google.android.gms.internal.cast.ParcelCodec.writeBoolean(parcel, muted);
        parcel.writeInt(extra);
        sendTransaction(6, parcel);
    }

    @Override
    public final void notifyApplicationLaunched(ApplicationMetadata applicationMetadata, String firstValue, String secondValue, boolean flag) throws RemoteException {
        Parcel parcel = obtainData();
        // Example: the metadata, then firstValue (possibly null), then secondValue and flag are
        // written one after another and sent as code 4.
        com.google.android.gms.internal.cast.ParcelCodec.writeParcelable(parcel, applicationMetadata);
        parcel.writeString(firstValue);
        parcel.writeString(secondValue);
        com.google.android.gms.internal.cast.ParcelCodec.writeBoolean(parcel, flag);
        sendTransaction(4, parcel);
    }

    @Override
    public final void notifyConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        Parcel parcel = obtainData();
        com.google.android.gms.internal.cast.ParcelCodec.writeParcelable(parcel, connectionResult);
        sendTransaction(3, parcel);
    }

    @Override
    public final void notifyStatusChanged(int status) throws RemoteException {
        Parcel parcel = obtainData();
        parcel.writeInt(status);
        sendTransaction(5, parcel);
    }

    @Override
    public final void notifyStarting(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainData();
        com.google.android.gms.internal.cast.ParcelCodec.writeParcelable(parcel, bundle);
        sendTransaction(1, parcel);
    }
}
