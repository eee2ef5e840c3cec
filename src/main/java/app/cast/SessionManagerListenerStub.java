/*
 * Receives binder transactions for session lifecycle events and forwards each one to the matching
 * abstract ISessionManagerListener method that a subclass implements. Codes 2 to 10 rebuild the
 * session from a strong binder, read one extra argument where the event has one, check the parcel,
 * invoke the callback and write an empty success reply. Code 1 returns a wrapped object, code 11 a
 * fixed integer, and unknown codes are refused.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.BaseStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionManagerListenerStub extends BaseStub implements ISessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    // Dispatches an incoming binder transaction by its code.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // The codes do not follow the interface's declaration order: 5 is ending, 6 resume
        // failure, 7 resuming, 8 resumed, 9 suspended and 10 ended. Any renumbering must match the
        // codes the sender uses, not the method list.
        switch (code) {
            case 1: {
                IObjectWrapper wrappedManager = getWrappedManager();
                // The no-exception header goes before the result, giving the reply the layout that
                // Parcel.readException expects before the wrapper is read.
                reply.writeNoException();
                ParcelCodec.writeStrongInterface(reply, wrappedManager);
                break;
            }
            case 2: {
                // The raw strong binder is converted with IObjectWrapper.Stub.asInterface so the
                // callback receives an IObjectWrapper rather than an IBinder.
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionStarting(session);
                reply.writeNoException();
                break;
            }
            case 3: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Reads follow the sender's write order, binder first and then the string; reading
                // them the other way round would misread both values.
                String value = parcel.readString();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionStarted(session, value);
                reply.writeNoException();
                break;
            }
            case 4: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Codes 4, 6, 9 and 10 carry an int as their extra argument, and that value is
                // passed unchanged to the callback.
                int value = parcel.readInt();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionStartFailed(session, value);
                reply.writeNoException();
                break;
            }
            case 5: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionEnding(session);
                reply.writeNoException();
                break;
            }
            case 6: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionResumeFailed(session, value);
                reply.writeNoException();
                break;
            }
            case 7: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String value = parcel.readString();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionResuming(session, value);
                reply.writeNoException();
                break;
            }
            case 8: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // The boolean is read through ParcelCodec.readBoolean, so it must pair with the
                // sender's matching boolean write.
                boolean value = ParcelCodec.readBoolean(parcel);
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionResumed(session, value);
                reply.writeNoException();
                break;
            }
            case 9: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionSuspended(session, value);
                reply.writeNoException();
                break;
            }
            case 10: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int value = parcel.readInt();
                ParcelCodec.enforceNoDataAvail(parcel);
                onSessionEnded(session, value);
                reply.writeNoException();
                break;
            }
            case 11:
                reply.writeNoException();
                // Code 11 takes no arguments and answers with the fixed integer 12451000.
                reply.writeInt(12451000);
                break;
            default:
                // Any other code returns false, leaving the transaction unhandled.
                return false;
        }
        return true;
    }
}
