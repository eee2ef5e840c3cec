/*
 * Session event callbacks meant to cross Binder: CastSessionProxy turns each call into a
 * transaction, and CastSessionStub.asInterface returns either a local implementation or that
 * proxy.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastSessionListener extends IInterface {
    /**
     * Only firstValue is marked nullable; the proxy writes both strings in this order.
     */
    void notifyApplicationLaunched(ApplicationMetadata applicationMetadata, @Nullable String firstValue, String secondValue, boolean flag) throws RemoteException;

    void notifyConnectionFailed(ConnectionResult connectionResult) throws RemoteException;

    void notifyReason(int reason) throws RemoteException;

    void notifyStarting(@Nullable Bundle bundle) throws RemoteException;

    void notifyStatusChanged(int status) throws RemoteException;

    void setMuteState(boolean muted, int extra) throws RemoteException;
}
