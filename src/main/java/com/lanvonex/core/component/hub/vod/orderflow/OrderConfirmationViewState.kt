/*
 * Parcelable view state for an order confirmation: a title, optional disclaimer, nested
 * order-option state and optional image, logo, subtitle and season number. Hand-written equals,
 * hashCode and toString cover all seven properties, private ones included. writeToParcel and
 * CREATOR share one field order that acts as the wire format, so both sides must change together.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcel
import android.os.Parcelable

class OrderConfirmationViewState (
        val title: String,
        val disclaimer: String?,
        val orderOptionViewState: OrderOptionViewState,
        private val imageUrl: String?,
        private val logoUrl: String?,
        private val subTitle: String?,
        private val seasonNumber: Int?
) : Parcelable {

    /**
     * Private fields count too, so two states that differ only in seasonNumber are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderConfirmationViewState) return false

        if (title != other.title) return false
        if (disclaimer != other.disclaimer) return false
        if (orderOptionViewState != other.orderOptionViewState) return false
        if (imageUrl != other.imageUrl) return false
        if (logoUrl != other.logoUrl) return false
        if (subTitle != other.subTitle) return false
        if (seasonNumber != other.seasonNumber) return false

        return true
    }

    /**
     * A null field adds 0 before the next multiply by 31; this must keep matching equals so equal
     * states give equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (disclaimer?.hashCode() ?: 0)
        result = 31 * result + orderOptionViewState.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (seasonNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderConfirmationViewState(title=$title, disclaimer=$disclaimer, orderOptionViewState=$orderOptionViewState, imageUrl=$imageUrl, logoUrl=$logoUrl, subTitle=$subTitle, seasonNumber=$seasonNumber)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The nested option state is written inline by its own writeToParcel, with no class name in
     * front, so the reader must call OrderOptionViewState.CREATOR at exactly this position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(disclaimer)
        orderOptionViewState.writeToParcel(dest, flags)
        dest.writeString(imageUrl)
        dest.writeString(logoUrl)
        dest.writeString(subTitle)
        // presence flag followed by the value
        if (seasonNumber != null) {
            // Season 3 writes 1 then 3, while null writes only 0, so the record length varies.
            dest.writeInt(1)
            dest.writeInt(seasonNumber)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderConfirmationViewState> {
            // Reads in the same order writeToParcel wrote; the nested state takes its fields from
            // the current parcel position.
            override fun createFromParcel(parcel: Parcel) =
                    OrderConfirmationViewState(
                            title = parcel.readString(),
                            disclaimer = parcel.readString(),
                            orderOptionViewState = OrderOptionViewState.CREATOR.createFromParcel(parcel),
                            imageUrl = parcel.readString(),
                            logoUrl = parcel.readString(),
                            subTitle = parcel.readString(),
                            seasonNumber = if (parcel.readInt() == 0) {
                                // A flag of 0 means no season int follows; any other flag reads
                                // the next int.
                                null
                            } else {
                                parcel.readInt()
                            }
                    )

            // The framework fills this null-filled array of the requested size.
            override fun newArray(size: Int): Array<OrderConfirmationViewState?> = arrayOfNulls(size)
        }
    }
}
