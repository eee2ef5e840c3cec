/*
 * Server side of the session-proxy interface: dispatchTransaction maps transaction codes 1 to 9 to
 * the SessionProxy methods, reads any argument from the data parcel and writes the reply.
 * Subclasses such as SessionProxyAdapter supply the method bodies.
 */
package app.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProxyStub extends com.google.android.gms.internal.cast.BaseStub implements SessionProxy {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IObjectWrapper wrappedSession = getWrappedSession();
            // The no-exception marker is written before the result because the caller reads the
            // status header first.
            reply.writeNoException();
            com.google.android.gms.internal.cast.ParcelCodec.writeStrongInterface(reply, wrappedSession);
            return true;
        }
        if (code == 2) {
            // Codes 2, 3, 7, 8 and 9 share one pattern: read an optional Bundle, call
            // enforceNoDataAvail on the data parcel, run the handler, then write an empty success
            // reply.
            Bundle bundle = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(data, Bundle.CREATOR);
            com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
            notifyStarting(bundle);
            reply.writeNoException();
            return true;
        }
        if (code == 3) {
            Bundle bundle2 = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(data, Bundle.CREATOR);
            com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
            notifyResumed(bundle2);
            reply.writeNoException();
            return true;
        }
        if (code == 4) {
            // Example: a code-4 call whose data holds true calls setMuted(true), which
            // SessionProxyAdapter passes on to Session.setMuted.
            boolean muted = com.google.android.gms.internal.cast.ParcelCodec.readBoolean(data);
            com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
            setMuted(muted);
            reply.writeNoException();
            return true;
        }
        if (code == 5) {
            long duration = getDuration();
            reply.writeNoException();
            // The duration follows the status marker as a single long.
            reply.writeLong(duration);
            return true;
        }
        if (code == 6) {
            reply.writeNoException();
            // Replies with this fixed integer without reading the data parcel or calling any
            // method.
            reply.writeInt(12451000);
            return true;
        }
        if (code == 7) {
            Bundle bundle3 = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(data, Bundle.CREATOR);
            com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
            notifyStarted(bundle3);
            reply.writeNoException();
            return true;
        }
        if (code == 8) {
            Bundle bundle4 = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(data, Bundle.CREATOR);
            com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
            notifyEnded(bundle4);
            reply.writeNoException();
            return true;
        }
        // Only code 9 reaches the block below; every other unmatched code is rejected here.
        if (code != 9) {
            return false;
        }
        Bundle bundle5 = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(data, Bundle.CREATOR);
        com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(data);
        notifySuspended(bundle5);
        reply.writeNoException();
        return true;
    }
}
