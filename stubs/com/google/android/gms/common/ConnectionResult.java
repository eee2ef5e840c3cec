/*
 * Stand-in for the Cast SDK's parcelable ConnectionResult (the outcome of a failed connection), which no registry here serves. It carries
 * no fields: the app only passes it across binder calls; its status codes name Play services' state.
 */
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionResult implements Parcelable {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static final Creator<ConnectionResult> CREATOR = new Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel source) {
            // Reads nothing from the parcel, so every result unparcelled here carries no error
            // code, unlike Play services' ConnectionResult, which carries its error code and
            // resolution.
            return new ConnectionResult();
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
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
