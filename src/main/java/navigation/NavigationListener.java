/*
 * A host that opens a URI, given with the tracking object of its source.
 */
package navigation;

import android.net.Uri;

import com.lanvonex.core.tracking.Tracking;

/**
 * The host that opens the links a screen follows.
 */
public interface NavigationListener {
    void openUri(Uri uri, Tracking.TrackingObject trackingObject);
}
