/*
 * Callback interface for events from a remote cast device controller; DeviceControllerListenerStub
 * decodes each binder transaction and calls one of these fifteen methods, and every method may
 * throw RemoteException.
 */
package cast.channel;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.DeviceStatus;
import com.google.android.gms.cast.internal.ApplicationStatus;

public interface DeviceControllerListener extends IInterface {

    void onActiveInputChanged(int activeInput) throws RemoteException;

    /**
     * Arrives as transaction code 2, decoded in order: metadata parcelable, two strings, then the
     * boolean.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, String firstString, String secondString, boolean connectedFlag) throws RemoteException;

    void onApplicationDisconnected(int disconnectReason) throws RemoteException;

    void onApplicationStatusUpdated(ApplicationStatus applicationStatus) throws RemoteException;

    void onInputChanged(int inputState) throws RemoteException;

    /**
     * Arrives as code 4 with the source string, a double volume and a flag.
     */
    void onVolumeChanged(String volumeSource, double volume, boolean volumeFlag) throws RemoteException;

    void onMessageReceived(String namespace, byte[] payload) throws RemoteException;

    void onDeviceStatusChanged(DeviceStatus deviceStatus) throws RemoteException;

    void onVolumeMuted(int mutedValue) throws RemoteException;

    void onStandbyChanged(int standbyState) throws RemoteException;

    void onHostStatusChanged(int hostStatus) throws RemoteException;

    void onRemoteError(int errorCode) throws RemoteException;

    /**
     * Arrives as code 10 carrying only the namespace, a long request id and an int status.
     */
    void onTextMessageReceived(String namespace, long requestId, int status) throws RemoteException;

    void onNamespaceChanged(String namespace, String message) throws RemoteException;

    void onMessageSendAck(String namespace, long requestId) throws RemoteException;
}
