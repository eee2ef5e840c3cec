/*
 * A holder for the two bitrate choices and a push-notification switch, all read and changed
 * through plain getters and setters.
 */
package com.lanvonex.core.model;

/**
 * The user's playback settings: the stream bitrate over Wi-Fi and over mobile data.
 */
public class SettingsInfo {
    private Bitrate wifiBitrate;
    private Bitrate mobileBitrate;

    /**
     * Either bitrate may be null, because no check is made.
     */
    public SettingsInfo(Bitrate wifiBitrate, Bitrate mobileBitrate) {
        this.wifiBitrate = wifiBitrate;
        this.mobileBitrate = mobileBitrate;
    }

    public Bitrate getWifiBitrate() {
        return wifiBitrate;
    }

    public void setWifiBitrate(Bitrate wifiBitrate) {
        this.wifiBitrate = wifiBitrate;
    }

    public Bitrate getMobileBitrate() {
        return mobileBitrate;
    }

    public void setMobileBitrate(Bitrate mobileBitrate) {
        this.mobileBitrate = mobileBitrate;
    }

    /**
     * Defaults to true, and the constructor never touches it, so new settings start with
     * notifications on.
     */
    private boolean pushNotificationsEnabled = true;

    public boolean arePushNotificationsEnabled() {
        return pushNotificationsEnabled;
    }

    public void setPushNotificationsEnabled(boolean pushNotificationsEnabled) {
        this.pushNotificationsEnabled = pushNotificationsEnabled;
    }
}
