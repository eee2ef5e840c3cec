/*
 * Declares the session provider calls SessionProviderStub dispatches: creating a session from a
 * nullable id, possibly returning null, and reporting recoverability and category.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ISessionProvider extends IInterface {

    @Nullable
    IObjectWrapper createSession(@Nullable String sessionId) throws RemoteException;

    boolean isSessionRecoverable() throws RemoteException;

    String getSessionCategory() throws RemoteException;

}
