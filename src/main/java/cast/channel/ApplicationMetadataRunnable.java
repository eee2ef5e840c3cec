/*
 * Captures a controller and a zza value at construction, so that running this Runnable later calls
 * CastDeviceController.handleDeviceStatus with exactly those two values.
 */
package cast.channel;

import com.google.android.gms.cast.internal.zza;

final class ApplicationMetadataRunnable implements Runnable {
    final CastDeviceController controller;
    final zza deviceStatus;

    ApplicationMetadataRunnable(CastDeviceControllerOwner owner, CastDeviceController controller, zza deviceStatus) {
        this.controller = controller;
        this.deviceStatus = deviceStatus;
    }

    @Override
    public final void run() {
        CastDeviceController.handleDeviceStatus(this.controller, this.deviceStatus);
    }
}
