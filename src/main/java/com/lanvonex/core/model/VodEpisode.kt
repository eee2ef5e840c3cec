package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One episode of a VOD series season, as the backend sends it.
 */
data class VodEpisode(
    val id: String,
    val title: String?,
    val subtitle: String?,
    @SerializedName("image_token") val imageToken: String?,
    @SerializedName("runtime") val runtimeInMinutes: Int,
    @SerializedName("episode_number") val episodeNumber: Int,
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("terms_catalog") val termsCatalogs: List<TermsCatalog>? = null
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(imageToken)
        dest.writeInt(runtimeInMinutes)
        dest.writeInt(episodeNumber)
        dest.writeInt(seasonNumber)
        dest.writeSerializable(termsCatalogs?.let { ArrayList(it) })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodEpisode> {
            override fun createFromParcel(parcel: Parcel) =
                VodEpisode(
                    id = parcel.readString() ?: "",
                    title = parcel.readString(),
                    subtitle = parcel.readString(),
                    imageToken = parcel.readString(),
                    runtimeInMinutes = parcel.readInt(),
                    episodeNumber = parcel.readInt(),
                    seasonNumber = parcel.readInt(),
                    termsCatalogs = @Suppress("UNCHECKED_CAST") (parcel.readSerializable() as List<TermsCatalog>?)
                )

            override fun newArray(size: Int): Array<VodEpisode?> = arrayOfNulls(size)
        }
    }
}
