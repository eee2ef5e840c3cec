/*
 * Binder interface with a single callback that delivers a Bundle, decoded by BundleCallbackStub.
 */
package cast.channel;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback  extends IInterface {
    void onBundleReceived(Bundle data) throws RemoteException;
}
