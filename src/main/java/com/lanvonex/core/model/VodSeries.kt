/*
 * A series model that is parcelled by writing the whole object as one Serializable, so the current
 * season and its episodes travel with it.
 */
package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A series of the video-on-demand offer: its titles and the season it opens on (none: the first).
 */
data class VodSeries(
    val id: String,
    val title: String? = null,
    @SerializedName("original_title") val originalTitle: String? = null,
    @SerializedName("current_season") val currentSeason: VodSeason? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    /**
     * writeSerializable must pair with readSerializable in CREATOR, whose cast expects the parcel
     * to hold a VodSeries.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodSeries> {
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as VodSeries

            override fun newArray(size: Int): Array<VodSeries?> = arrayOfNulls(size)
        }
    }
}
