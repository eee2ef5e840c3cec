/*
 * Stand-in for the Cast SDK's parcelable LaunchOptions (the options a receiver application is launched with), which no registry here serves. It carries
 * no fields: the app only passes it across binder calls.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class LaunchOptions implements Parcelable {
    public static final Creator<LaunchOptions> CREATOR = new Creator<LaunchOptions>() {
        @Override
        public LaunchOptions createFromParcel(Parcel source) {
            return new LaunchOptions();
        }

        @Override
        public LaunchOptions[] newArray(int size) {
            return new LaunchOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike the SDK's, which writes the relaunch flag and language.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
