/*
 * Unpacks binder transactions for a cast connection controller and forwards them to the abstract
 * ICastConnectionController methods. Codes 1 to 4 read their arguments and call connectToDevice,
 * launchApplication, stopSession or onConnectionClosed, then write an empty success reply. Code 5
 * answers with a fixed integer, and other codes are refused.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.ParcelCodec;
import com.google.android.gms.internal.cast.BaseStub;

public abstract class CastConnectionControllerStub extends BaseStub implements ICastConnectionController {
  public CastConnectionControllerStub() {
    super("com.google.android.gms.cast.framework.ICastConnectionController");
  }

  // Dispatches an incoming binder transaction by its code.
  @Override
  protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1: {
        // Parcel reads are sequential, so arguments must be read in the order the caller wrote
        // them; swapping these two reads would hand deviceId and sessionId over swapped.
        String deviceId = parcel.readString();
        String sessionId = parcel.readString();
        // This check runs after every argument is read and before the handler, so the handler is
        // called only once the check returns.
        ParcelCodec.enforceNoDataAvail(parcel);
        connectToDevice(deviceId, sessionId);
        reply.writeNoException();
        break;
      }
      case 2: {
        String applicationId = parcel.readString();
        LaunchOptions options = (LaunchOptions) ParcelCodec.createParcelable(parcel, LaunchOptions.CREATOR);
        ParcelCodec.enforceNoDataAvail(parcel);
        launchApplication(applicationId, options);
        reply.writeNoException();
        break;
      }
      case 3: {
        String sessionId = parcel.readString();
        ParcelCodec.enforceNoDataAvail(parcel);
        stopSession(sessionId);
        reply.writeNoException();
        break;
      }
      case 4: {
        int statusCode = parcel.readInt();
        ParcelCodec.enforceNoDataAvail(parcel);
        onConnectionClosed(statusCode);
        reply.writeNoException();
        break;
      }
      case 5:
        reply.writeNoException();
        reply.writeInt(12451000);
        break;
      default:
        return false;
    }

    return true;
  }
}
