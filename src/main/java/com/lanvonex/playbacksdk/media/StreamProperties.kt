/*
 * Holds the quality, stream type, E-AC3 flag, optional HDR type and optional cast stream type
 * chosen for a stream, and writes them to a Parcel by hand. Enums are written as their names, and
 * the creator must read the fields in exactly the order writeToParcel writes them.
 */
package com.lanvonex.playbacksdk.media

import android.os.Parcel
import android.os.Parcelable
import capabilities.Quality
import com.lanvonex.core.model.StreamType

/**
 * Represents a set of a stream's properties.
 */
data class StreamProperties(
    val quality: Quality,
    val streamType: StreamType,
    val eac3Enabled: Boolean,
    val hdrType: String? = null,
    val castStreamType: StreamType? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quality.name)
        dest.writeString(streamType.name)
        dest.writeInt(if (eac3Enabled) 1 else 0)
        dest.writeString(hdrType)
        // The nullable enum is written as a 0/1 presence flag, followed by its name only when
        // present, so the reader knows whether a string follows.
        if (castStreamType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(castStreamType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamProperties> = StreamPropertiesCreator()
    }

    class StreamPropertiesCreator : Parcelable.Creator<StreamProperties> {
        override fun createFromParcel(parcel: Parcel) = StreamProperties(
            Quality.valueOf(parcel.readString() as String),
            StreamType.valueOf(parcel.readString() as String),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else StreamType.valueOf(parcel.readString() as String),
        )

        override fun newArray(size: Int) = arrayOfNulls<StreamProperties>(size)
    }
}
