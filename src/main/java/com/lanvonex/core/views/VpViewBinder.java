/*
 * Offers static setters that write VpView's package-private presenter and device identifier fields
 * from outside, storing any value, including null, without checks.
 */
package com.lanvonex.core.views;

import com.lanvonex.core.component.player.VideoPresenter;
import com.lanvonex.core.model.DeviceIdentifier;

public final class VpViewBinder {

    public static void setDeviceIdentifier(VpView view, DeviceIdentifier deviceIdentifier) {
        view.deviceIdentifier = deviceIdentifier;
    }

    public static void setPlayerControl(VpView view, VideoPresenter playerControl) {
        view.playerControl = playerControl;
    }
}
