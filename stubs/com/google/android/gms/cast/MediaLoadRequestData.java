/*
 * Stand-in for the Cast SDK's load request, which no registry here serves. Only the members the app
 * calls: the media, whether it starts playing, where it starts and the receiver's custom data.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private Boolean autoplay = true;
    private long currentTime;
    private JSONObject customData;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            data.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            data.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            data.currentTime = currentTime;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            data.customData = customData;
            return this;
        }

        public MediaLoadRequestData build() {
            return data;
        }
    }
}
