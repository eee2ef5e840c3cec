/*
 * Stand-in for the media routes of the Cast devices on the network, which Play services publish to
 * the app's MediaRouter on a phone and no registry here serves: once the app looks for routes, the
 * devices (here one) are offered as remote-playback routes of the Cast category, and a chosen route
 * starts a session with its device through the Cast context's session manager.
 */
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.SessionManager;

import java.util.Collections;
import java.util.List;

public class CastDeviceRouteProvider extends MediaRouteProvider {
    /** The control category of Cast routes. */
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";
    public static final MediaRouteSelector SELECTOR = new MediaRouteSelector.Builder().addControlCategory(CATEGORY_CAST).build();

    private static final List<CastDevice> DEVICES = Collections.singletonList(new CastDevice("tv-1", "Living Room TV"));

    private final SessionManager sessionManager;

    public CastDeviceRouteProvider(Context context, SessionManager sessionManager) {
        super(context);
        this.sessionManager = sessionManager;
    }

    /** The devices are found once a route discovery is asked for. */
    @Override
    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
        // Routes come from the fixed list on the first non-null request and stay published after
        // it, since a later null request does not withdraw them, and no network scan runs.
        if (request == null || getDescriptor() != null) {
            return;
        }
        IntentFilter controls = new IntentFilter();
        controls.addCategory(CATEGORY_CAST);
        controls.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
        for (CastDevice device : DEVICES) {
            routes.addRoute(new MediaRouteDescriptor.Builder(device.getDeviceId(), device.getFriendlyName())
                    .addControlFilter(controls)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .setEnabled(true)
                    .build());
        }
        setDescriptor(routes.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        for (CastDevice device : DEVICES) {
            if (device.getDeviceId().equals(routeId)) {
                return new RouteController() {
                    @Override
                    public void onSelect() {
                        // Only selection is handled, since the RouteController defaults for
                        // unselect, volume and control requests do nothing, so a deselect or
                        // volume change of this route leaves the session as it is.
                        sessionManager.startSession(device, MediaRouter.getInstance(getContext()));
                    }
                };
            }
        }
        return null;
    }
}
