/*
 * Handles binder transactions for a session provider by calling the abstract ISessionProvider
 * methods and writing their results back. Code 1 creates a session from a string id, code 2
 * reports whether sessions are recoverable, code 3 returns a category string and code 4 answers
 * with a fixed integer. Other codes are refused.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.BaseStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProviderStub extends BaseStub implements ISessionProvider {

    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    // Dispatches an incoming binder transaction by its code.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // readString yields null when the caller sent null, and createSession accepts that
            // because its parameter is @Nullable.
            String readString = parcel.readString();
            ParcelCodec.enforceNoDataAvail(parcel);
            IObjectWrapper _createSession = createSession(readString);
            reply.writeNoException();
            ParcelCodec.writeStrongInterface(reply, _createSession);
        } else if (code == 2) {
            boolean _isSessionRecoverable = isSessionRecoverable();
            reply.writeNoException();
            ParcelCodec.writeBoolean(reply, _isSessionRecoverable);
        } else if (code == 3) {
            String _getSessionCategory = getSessionCategory();
            reply.writeNoException();
            reply.writeString(_getSessionCategory);
        } else {
            // Any code other than 1 to 4 returns false, leaving the transaction unhandled.
            if (code != 4) return false;
            reply.writeNoException();
            reply.writeInt(12451000);
        }
        return true;
    }

}
