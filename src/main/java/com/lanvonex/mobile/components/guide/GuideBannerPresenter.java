/*
 * Only a listener contract: the banner gives the host a parsed link to open and action ids to
 * track, each with the tracking object of the interaction.
 */
package com.lanvonex.mobile.components.guide;

import android.net.Uri;

import com.lanvonex.core.tracking.Tracking;

/**
 * The guide's banner; its listener opens the banner's link and tracks what is done with it.
 */
public class GuideBannerPresenter {

    public interface BannerListener {
        void openLink(Uri uri, Tracking.TrackingObject trackingObject);

        void trackEvent(String actionId, Tracking.TrackingObject trackingObject);
    }
}
