/*
 * Receiving side of the IBundleCallback binder interface, which decodes an incoming transaction
 * and calls the subclass's onBundleReceived.
 */
package cast.channel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends com.google.android.gms.internal.cast.BaseStub implements BundleCallback {
    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Only transaction code 1 is understood; any other code returns false at once and reads
        // nothing from the parcel.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(parcel, Bundle.CREATOR);
        com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
        onBundleReceived(bundle);
        return true;
    }
}
