/*
 * Stand-in for the Cast SDK's parcelable ApplicationStatus (the status of the receiver application), which no registry here serves. It carries
 * no fields: the app only passes it on from binder calls.
 */
package com.google.android.gms.cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationStatus implements Parcelable {
    public static final Creator<ApplicationStatus> CREATOR = new Creator<ApplicationStatus>() {
        @Override
        public ApplicationStatus createFromParcel(Parcel source) {
            return new ApplicationStatus();
        }

        @Override
        public ApplicationStatus[] newArray(int size) {
            return new ApplicationStatus[size];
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
