/*
 * Client-side proxy for the ICastService binder interface: each method packs a BundleCallback and
 * a namespace array into a parcel and sends it under its own transaction code.
 */
package cast.channel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CastServiceProxy extends com.google.android.gms.internal.cast.BaseProxy {
    CastServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastService");
    }

    public final void addNamespaces(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = obtainData();
        // The callback is written first and the array second; the receiving side must read them in
        // that order, so reordering these writes breaks decoding.
        com.google.android.gms.internal.cast.ParcelCodec.writeStrongInterface(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        // Codes 5, 6 and 7 select add, remove and set respectively across the three methods.
        sendTransaction(5, parcel);
    }

    public final void removeNamespaces(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = obtainData();
        com.google.android.gms.internal.cast.ParcelCodec.writeStrongInterface(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        sendTransaction(6, parcel);
    }

    public final void setNamespaceListener(BundleCallback bundleCallback, String[] namespaces) throws RemoteException {
        Parcel parcel = obtainData();
        com.google.android.gms.internal.cast.ParcelCodec.writeStrongInterface(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        sendTransaction(7, parcel);
    }
}
