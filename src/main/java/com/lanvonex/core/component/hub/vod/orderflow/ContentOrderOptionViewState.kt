/*
 * Carries one season or episode order level across Android parcels, writing the price and the two
 * flags as ints and reading them back in the same order.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcel
import android.os.Parcelable

/**
 * One level (season or episode) offered on the order sheet, with its price text; a disabled
 * option is shown but cannot be picked, and only an orderable one leads to the order options.
 */
data class ContentOrderOptionViewState(
    val price: String,
    val isDisabled: Boolean,
    val isOrderable: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The read order in createFromParcel must match this write order; each boolean goes as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(price)
        dest.writeInt(if (isDisabled) 1 else 0)
        dest.writeInt(if (isOrderable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentOrderOptionViewState> {
            // A null price string reads back as empty text.
            override fun createFromParcel(parcel: Parcel) =
                ContentOrderOptionViewState(parcel.readString() ?: "", parcel.readInt() == 1, parcel.readInt() == 1)

            override fun newArray(size: Int): Array<ContentOrderOptionViewState?> = arrayOfNulls(size)
        }
    }
}
