/*
 * A collection's id and title, which can be written into a Parcel and rebuilt from one; they are
 * written id first, then title.
 */
package com.lanvonex.core.component.hub.hubcontent

import android.os.Parcel
import android.os.Parcelable

/**
 * One collection of a hub shown on its own: the collection the teasers are loaded from and its title.
 */
data class HubContent(val collectionId: String, val title: String) : Parcelable {

    /** The collection is tracked by its id. */
    val trackingId: String
        get() = collectionId

    override fun describeContents() = 0

    /**
     * The fields are written id first, then title, and createFromParcel must read them back in the
     * same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(collectionId)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HubContent> {
            // The !! throws if a null string is read; writeToParcel writes only the two non-null
            // fields, so a parcel it wrote never yields null.
            override fun createFromParcel(parcel: Parcel) = HubContent(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<HubContent>(size)
        }
    }
}
