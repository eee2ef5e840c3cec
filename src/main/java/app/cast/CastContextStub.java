/*
 * Turns a binder into a CastContext: a same-process object registered under the ICastContext
 * descriptor is returned directly if it implements CastContext, and any other binder is wrapped in
 * a SessionRepository.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastContextStub extends com.google.android.gms.internal.cast.BaseStub implements CastContext {
    public static CastContext asInterface(IBinder iBinder) {
        // A null binder gives null, not a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        return iInterfaceQueryLocalInterface instanceof CastContext ? (CastContext) iInterfaceQueryLocalInterface : new SessionRepository(iBinder);
    }

    protected CastContextStub() {
        super(null);
    }
}
