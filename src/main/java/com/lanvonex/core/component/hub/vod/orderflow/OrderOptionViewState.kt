/*
 * Parcels one order option, including the PIN and the terms flag that a retry fills in. Because
 * pin and termsAccepted are mutable yet part of the data class, setting them changes equals and
 * hashCode, so a changed option no longer matches a copy taken earlier.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcel
import android.os.Parcelable
import capabilities.Quality
import com.lanvonex.core.model.VodType

/**
 * One way to order a title: its product, price text, VOD type and picture quality. The PIN and the
 * accepted terms are set when an order is retried after the backend asked for them.
 */
data class OrderOptionViewState(
    val productId: String?,
    val price: String,
    val vodType: VodType,
    val quality: Quality,
    val isDefault: Boolean,
    var pin: String? = null,
    var termsAccepted: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        dest.writeString(price)
        // The type travels as its serialized int and comes back through VodType.fromSerialized.
        dest.writeInt(vodType.serialized)
        // Quality travels by enum name; a null name falls back to SD, while an unknown name makes
        // valueOf throw.
        dest.writeString(quality.name)
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeString(pin)
        dest.writeInt(if (termsAccepted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderOptionViewState> {
            override fun createFromParcel(parcel: Parcel) =
                OrderOptionViewState(
                    productId = parcel.readString(),
                    price = parcel.readString() ?: "",
                    vodType = VodType.fromSerialized(parcel.readInt()),
                    quality = Quality.valueOf(parcel.readString() ?: Quality.SD.name),
                    isDefault = parcel.readInt() == 1,
                    pin = parcel.readString(),
                    termsAccepted = parcel.readInt() == 1
                )

            override fun newArray(size: Int): Array<OrderOptionViewState?> = arrayOfNulls(size)
        }
    }
}
