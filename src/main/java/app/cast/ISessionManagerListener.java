/*
 * Declares the session lifecycle callbacks that SessionManagerListenerStub dispatches, plus a
 * getter for a wrapped object. Each callback receives the session as an IObjectWrapper. Start
 * failure, end, resume failure and suspension also carry an int code, started and resuming carry a
 * string, and resumed carries a boolean.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ISessionManagerListener extends IInterface {
  IObjectWrapper getWrappedManager() throws RemoteException;

  void onSessionStarting(IObjectWrapper iObjectWrapper) throws RemoteException;

  void onSessionStarted(IObjectWrapper iObjectWrapper, String str) throws RemoteException;

  void onSessionStartFailed(IObjectWrapper iObjectWrapper, int code) throws RemoteException;

  void onSessionEnding(IObjectWrapper iObjectWrapper) throws RemoteException;

  void onSessionEnded(IObjectWrapper iObjectWrapper, int code) throws RemoteException;

  void onSessionResuming(IObjectWrapper iObjectWrapper, String str) throws RemoteException;

  void onSessionResumed(IObjectWrapper iObjectWrapper, boolean flag) throws RemoteException;

  void onSessionResumeFailed(IObjectWrapper iObjectWrapper, int code) throws RemoteException;

  void onSessionSuspended(IObjectWrapper iObjectWrapper, int code) throws RemoteException;
}
