/*
 * Parcels an episode's order sheet so it can pass between Android components. Its texts and season
 * number are written in field order, and the options go as a typed list that
 * ContentOrderOptionViewState's own CREATOR reads back.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcel
import android.os.Parcelable

/**
 * The order sheet of an episode: the season's title and number, the episode's number text and
 * title, and the order options by level (season first, then episode).
 */
data class ContentOrderViewState(
    val seasonTitle: String,
    val seasonNumber: Int,
    val episodeNumberText: String,
    val episodeTitle: String,
    val orderOptions: List<ContentOrderOptionViewState>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Must stay in step with createFromParcel, since reordering either side shifts every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(seasonTitle)
        dest.writeInt(seasonNumber)
        dest.writeString(episodeNumberText)
        dest.writeString(episodeTitle)
        dest.writeTypedList(orderOptions)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentOrderViewState> {
            // Null strings come back as empty text and a missing list as an empty one, so the
            // restored state holds no nulls.
            override fun createFromParcel(parcel: Parcel) =
                ContentOrderViewState(
                    seasonTitle = parcel.readString() ?: "",
                    seasonNumber = parcel.readInt(),
                    episodeNumberText = parcel.readString() ?: "",
                    episodeTitle = parcel.readString() ?: "",
                    orderOptions = parcel.createTypedArrayList(ContentOrderOptionViewState.CREATOR) ?: emptyList()
                )

            override fun newArray(size: Int): Array<ContentOrderViewState?> = arrayOfNulls(size)
        }
    }
}
