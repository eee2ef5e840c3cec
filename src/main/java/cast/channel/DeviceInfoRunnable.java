/*
 * Captures a controller and a zzab value when built, so that running it later calls
 * CastDeviceController.handleApplicationStatus with exactly those two values.
 */
package cast.channel;

import com.google.android.gms.cast.internal.zzab;

final class DeviceInfoRunnable implements Runnable {
    final CastDeviceController controller;
    final zzab applicationStatus;

    DeviceInfoRunnable(CastDeviceControllerOwner owner, CastDeviceController controller, zzab applicationStatus) {
        this.controller = controller;
        this.applicationStatus = applicationStatus;
    }

    @Override
    public final void run() {
        CastDeviceController.handleApplicationStatus(this.controller, this.applicationStatus);
    }
}
