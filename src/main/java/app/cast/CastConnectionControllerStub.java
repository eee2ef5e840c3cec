package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.l0_2;
import com.google.android.gms.internal.cast.x_2;

/**
 * Binder stub for connection control; the descriptor must match the remote interface name exactly.
 */
public abstract class CastConnectionControllerStub extends x_2 implements ICastConnectionController {
  public CastConnectionControllerStub() {
    super("com.google.android.gms.cast.framework.ICastConnectionController");
  }

  // Dispatches an incoming binder transaction by its code.
  @Override
  protected final boolean p(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
    // Codes 1 to 4 carry commands and code 5 is a version query. Arguments must be read in the
    // order the sender wrote them.
    switch (code) {
      case 1: {
        String deviceId = parcel.readString();
        String sessionId = parcel.readString();
        // Runs only after every argument is read and before dispatch.
        l0_2.b(parcel);
        connectToDevice(deviceId, sessionId);
        reply.writeNoException();
        break;
      }
      case 2: {
        String applicationId = parcel.readString();
        // LaunchOptions is read through its CREATOR and may be absent, so options can be null.
        LaunchOptions options = (LaunchOptions) l0_2.a(parcel, LaunchOptions.CREATOR);
        l0_2.b(parcel);
        launchApplication(applicationId, options);
        reply.writeNoException();
        break;
      }
      case 3: {
        String sessionId = parcel.readString();
        l0_2.b(parcel);
        stopSession(sessionId);
        reply.writeNoException();
        break;
      }
      case 4: {
        int statusCode = parcel.readInt();
        l0_2.b(parcel);
        onConnectionClosed(statusCode);
        reply.writeNoException();
        break;
      }
      case 5:
        reply.writeNoException();
        // Answers with the same fixed version constant used by the other stubs.
        reply.writeInt(12451000);
        break;
      default:
        // Unhandled codes fall back to the superclass.
        return false;
    }

    return true;
  }
}
