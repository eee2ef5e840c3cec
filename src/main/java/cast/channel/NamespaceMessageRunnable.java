/*
 * Routes one namespace message, when run, to the callback registered for that namespace, or logs
 * and drops it.
 */
package cast.channel;

final class NamespaceMessageRunnable implements Runnable {
    final CastDeviceController controller;
    final String namespace;
    final String message;

    NamespaceMessageRunnable(CastDeviceControllerOwner owner, CastDeviceController controller, String namespace, String message) {
        this.controller = controller;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void run() {
        com.google.android.gms.cast.a_2.e_2 callback;
        // Only the lookup holds the map's lock; the callback is called after release, so other
        // threads using the map are not held up by it.
        synchronized (CastDeviceController.getNamespaceListeners(controller)) {
            callback = (com.google.android.gms.cast.a_2.e_2) CastDeviceController.getNamespaceListeners(controller).get(namespace);
        }
        if (callback != null) {
            callback.a(CastDeviceController.getCastSession(controller), namespace, message);
        } else {
            CastDeviceController.getLogger().debug("Discarded message for unknown namespace '%s'", namespace);
        }
    }
}
