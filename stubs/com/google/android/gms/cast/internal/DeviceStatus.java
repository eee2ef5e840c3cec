/*
 * Stand-in for the Cast SDK's parcelable DeviceStatus (the status a device reports), which no registry here serves. It carries
 * no fields: the app only passes it on from binder calls.
 */
package com.google.android.gms.cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatus implements Parcelable {
    public static final Creator<DeviceStatus> CREATOR = new Creator<DeviceStatus>() {
        @Override
        public DeviceStatus createFromParcel(Parcel source) {
            return new DeviceStatus();
        }

        @Override
        public DeviceStatus[] newArray(int size) {
            return new DeviceStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
