/*
 * Receiving side of the ICastDeviceControllerListener binder interface: each transaction code from
 * 1 to 15 selects one callback, and its case reads that callback's arguments from the parcel in a
 * fixed order, checks that nothing is left, then invokes the abstract method a subclass
 * implements. Unknown codes return false.
 */
package cast.channel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.DeviceStatus;
import com.google.android.gms.cast.internal.ApplicationStatus;

public abstract class DeviceControllerListenerStub extends com.google.android.gms.internal.cast.BaseStub implements DeviceControllerListener {
    public DeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    // Dispatches incoming binder transactions to the listener callbacks
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // The reads in each case must follow the exact order and types the sender wrote; reading a
        // string where an int was sent, or skipping a field, shifts every later read.
        switch (code) {
            case 1:
                int disconnectReason = parcel.readInt();
                // Every case makes this check after its last read and before its callback, so a
                // callback only runs once the whole argument list has been consumed.
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onApplicationDisconnected(disconnectReason);
                return true;
            case 2:
                // Code 2 reads four values in sequence: the metadata parcelable via its CREATOR,
                // two strings, then a boolean decoded by ParcelCodec rather than read directly.
                ApplicationMetadata applicationMetadata = (ApplicationMetadata) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(parcel, ApplicationMetadata.CREATOR);
                String firstString = parcel.readString();
                String secondString = parcel.readString();
                boolean connectedFlag = com.google.android.gms.internal.cast.ParcelCodec.readBoolean(parcel);
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onApplicationConnected(applicationMetadata, firstString, secondString, connectedFlag);
                return true;
            case 3:
                int mutedValue = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onVolumeMuted(mutedValue);
                return true;
            case 4:
                String volumeSource = parcel.readString();
                // Code 4 mixes three types; the double must be read between the string and the
                // boolean to match the wire layout.
                double volume = parcel.readDouble();
                boolean volumeFlag = com.google.android.gms.internal.cast.ParcelCodec.readBoolean(parcel);
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onVolumeChanged(volumeSource, volume, volumeFlag);
                return true;
            case 5:
                String namespace = parcel.readString();
                String message = parcel.readString();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onNamespaceChanged(namespace, message);
                return true;
            case 6:
                String messageNamespace = parcel.readString();
                // createByteArray allocates a new array sized by the length written before the
                // bytes, and returns null when the sender wrote a null array, so onMessageReceived
                // can see a null payload.
                byte[] payload = parcel.createByteArray();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onMessageReceived(messageNamespace, payload);
                return true;
            case 7:
                int errorCode = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onRemoteError(errorCode);
                return true;
            case 8:
                int hostStatus = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onHostStatusChanged(hostStatus);
                return true;
            case 9:
                int activeInput = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onActiveInputChanged(activeInput);
                return true;
            case 10:
                String textNamespace = parcel.readString();
                // Codes 10 and 11 both read a long request id after the namespace; code 10 adds an
                // int status that 11 lacks.
                long textRequestId = parcel.readLong();
                int textStatus = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onTextMessageReceived(textNamespace, textRequestId, textStatus);
                return true;
            case 11:
                String ackNamespace = parcel.readString();
                long ackRequestId = parcel.readLong();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onMessageSendAck(ackNamespace, ackRequestId);
                return true;
            case 12:
                // Codes 12 and 13 each decode one parcelable through its own CREATOR and pass it
                // on without further checks.
                DeviceStatus deviceStatus = (DeviceStatus) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(parcel, DeviceStatus.CREATOR);
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onDeviceStatusChanged(deviceStatus);
                return true;
            case 13:
                ApplicationStatus applicationStatus = (ApplicationStatus) com.google.android.gms.internal.cast.ParcelCodec.createParcelable(parcel, ApplicationStatus.CREATOR);
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onApplicationStatusUpdated(applicationStatus);
                return true;
            case 14:
                int standbyState = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onStandbyChanged(standbyState);
                return true;
            case 15:
                int inputState = parcel.readInt();
                com.google.android.gms.internal.cast.ParcelCodec.enforceNoDataAvail(parcel);
                onInputChanged(inputState);
                return true;
            // Returning false tells the caller the code was not handled; no parcel data is read
            // for it.
            default:
                return false;
        }
    }
}
