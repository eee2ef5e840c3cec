/*
 * Declares the four operations that CastConnectionControllerStub dispatches for codes 1 to 4:
 * connecting to a device, launching an application with LaunchOptions, stopping a session and
 * reporting a closing status.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface ICastConnectionController extends IInterface {

    void connectToDevice(String deviceId, String sessionId) throws RemoteException;

    void launchApplication(String applicationId, LaunchOptions relaunchOptions) throws RemoteException;

    void stopSession(String sessionId) throws RemoteException;

    void onConnectionClosed(int statusCode) throws RemoteException;
}
