/*
 * Travels between components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * CREATOR reads them back in exactly that order, so the two must always change together.
 */
package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable
import capabilities.Quality

/**
 * A TV channel of the user's playlist.
 */
class Channel(val cid: String? = null, val qualityList: List<Quality>? = null,
              val title: String? = null, val logo: String? = null, val number: Int = 0,
              val isRestartAllowed: Boolean = true) : Parcelable {
    val channelId: String? get() = cid

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cid)
        // Qualities travel as their enum names and are rebuilt with Quality.valueOf. A null list
        // stays null, because writeStringList writes a length of -1 that createStringArrayList
        // reads back as null.
        out.writeStringList(qualityList?.map { it.name })
        out.writeString(title)
        out.writeString(logo)
        out.writeInt(number)
        // The flag is stored as 1 or 0 and read back as true only for 1.
        out.writeInt(if (isRestartAllowed) 1 else 0)
    }

    companion object {
        /** The background channel logos are asked for unless a screen says otherwise. */
        @JvmField
        val DEFAULT_LOGO_STYLE = LogoBackColor.BLACK

        @JvmField
        val CREATOR = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel) = Channel(parcel.readString(),
                parcel.createStringArrayList()?.map { Quality.valueOf(it) }, parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
        }
    }
}
