/*
 * A movie id plus a title that can be changed, written to the parcel as two strings in a fixed
 * order.
 */
package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A movie of the video-on-demand catalogue.
 */
data class VodMovie(val id: String) : Parcelable {
    /** The movie's title, where it is known. */
    var title: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodMovie> {
            // The id is read with !!, so a null id in the parcel throws a NullPointerException;
            // the title is set after construction.
            override fun createFromParcel(parcel: Parcel) = VodMovie(parcel.readString()!!).apply { title = parcel.readString() }
            override fun newArray(size: Int) = arrayOfNulls<VodMovie>(size)
        }
    }
}
