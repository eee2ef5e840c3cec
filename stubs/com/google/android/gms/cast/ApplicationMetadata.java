/*
 * Stand-in for the Cast SDK's parcelable ApplicationMetadata (the description of a receiver application), which no registry here serves. It carries
 * no fields: the app only passes it across binder calls.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationMetadata implements Parcelable {
    public static final Creator<ApplicationMetadata> CREATOR = new Creator<ApplicationMetadata>() {
        @Override
        public ApplicationMetadata createFromParcel(Parcel source) {
            return new ApplicationMetadata();
        }

        @Override
        public ApplicationMetadata[] newArray(int size) {
            return new ApplicationMetadata[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike the SDK's, which writes the application's id and name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
