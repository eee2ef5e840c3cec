/*
 * Receives binder calls about app visibility and turns each transaction code into a call on the
 * abstract IAppVisibilityListener methods that a subclass supplies, then writes a reply parcel.
 * Code 1 returns a wrapped object, codes 2 and 3 report foreground and background, and code 4
 * answers with a fixed integer.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.BaseStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AppVisibilityListenerStub extends BaseStub implements IAppVisibilityListener {

    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    // Dispatches an incoming binder transaction by its code.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            IObjectWrapper _wrappedState = getWrappedState();
            // The no-exception header is written before the result, which is the reply layout that
            // Parcel.readException expects.
            reply.writeNoException();
            ParcelCodec.writeStrongInterface(reply, _wrappedState);
        } else if (code == 2) {
            onForeground();
            reply.writeNoException();
        } else if (code == 3) {
            onBackground();
            reply.writeNoException();
        } else {
            // Any code outside 1 to 4 returns false, leaving the transaction unhandled.
            if (code != 4) return false;
            reply.writeNoException();
            reply.writeInt(12451000);
        }
        return true;
    }
}
