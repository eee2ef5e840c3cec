/*
 * Holds a controller and an int status; the controller's listener is looked up only when run
 * executes, and is then told the status through notifyStatus.
 */
package cast.channel;

final class DeviceStatusRunnable implements Runnable {
    final CastDeviceController controller;
    final int status;

    DeviceStatusRunnable(CastDeviceControllerOwner owner, CastDeviceController controller, int status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public final void run() {
        CastDeviceController.getListener(controller).notifyStatus(this.status);
    }
}
