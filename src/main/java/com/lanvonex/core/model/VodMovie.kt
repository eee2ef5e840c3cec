package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A movie of the video-on-demand catalogue.
 */
data class VodMovie(val id: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodMovie> {
            override fun createFromParcel(parcel: Parcel) = VodMovie(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<VodMovie>(size)
        }
    }
}
