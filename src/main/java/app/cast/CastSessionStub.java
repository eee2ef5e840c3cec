/*
 * Turns a binder into a CastSessionListener: the local object registered under the ICastSession
 * descriptor if it implements the interface, otherwise a new CastSessionProxy over the binder. A
 * null binder gives null.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastSessionStub extends com.google.android.gms.internal.cast.BaseStub implements CastSessionListener {
    public static CastSessionListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        return iInterfaceQueryLocalInterface instanceof CastSessionListener ? (CastSessionListener) iInterfaceQueryLocalInterface : new CastSessionProxy(iBinder);
    }

    protected CastSessionStub() {
        super(null);
    }
}
