/*
 * writeToParcel writes appName then packageName, and the creator reads them back in the same
 * order, asserting each string non-null. Changing the order on one side without the other swaps
 * the fields.
 */
package com.lanvonex.core.component.external

import android.os.Parcel
import android.os.Parcelable

/**
 * A program that plays in another app: the app's name and its package.
 */
data class ExternalAppDialogData(val appName: String, val packageName: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        out.writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalAppDialogData> {
            override fun createFromParcel(parcel: Parcel) = ExternalAppDialogData(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ExternalAppDialogData>(size)
        }
    }
}
