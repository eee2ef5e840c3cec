/*
 * Carries one guide programme, its descriptive metadata and a progress fraction worked out on each
 * read, and moves it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. The first six values
 * go through the constructor, and the rest are set afterwards in apply. connectedContents is never
 * written to the parcel, so a copy read back always has an empty list.
 */
package com.lanvonex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.lanvonex.core.model.programinfo.ConnectedContent

/**
 * A programme of the guide: what runs on a channel from its start to its end, and until when it
 * can be replayed (all in milliseconds).
 */
class ProgramInfo(
    val id: Long = 0,
    override val cid: String = "",
    override val title: String? = null,
    startInMillis: Long = 0,
    endInMillis: Long = 0,
    val replayUntilInMillis: Long = 0
) : ProgramBaseInfo(startInMillis, endInMillis), Parcelable {
    /**
     * Exposes id as the RecordableShow programme id, replacing the base class's zero.
     */
    override val programId: Long get() = id

    /** The episode's title, for a programme of a series. */
    var episodeTitle: String? = null

    var description: String? = null
    var cast: Array<String>? = null
    var crew: Array<String>? = null
    var productionYear: Int = 0
    var productionCountryCode: String? = null
    var genresList: List<String>? = null
    var fsk: String? = null
    var episode: Int? = null
    var season: Int? = null
    var seriesId: Int = 0
    override var imageToken: String? = null
    var connectedContents: List<ConnectedContent> = emptyList()

    /** How far the programme has run now, from 0 to 1; null when it does not run now. */
    val progress: Float?
        get() {
            // Example: start 1000, end 3000 and now 1500 give 0.25; now 3000 lies outside the
            // half-open range and gives null.
            val now = System.currentTimeMillis()
            // The length check keeps the division from running on a zero or negative span.
            return if (endInMillis > startInMillis && now in startInMillis until endInMillis)
                (now - startInMillis).toFloat() / (endInMillis - startInMillis) else null
        }

    /**
     * Zero, because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(cid)
        out.writeString(title)
        out.writeLong(startInMillis)
        out.writeLong(endInMillis)
        out.writeLong(replayUntilInMillis)
        out.writeString(episodeTitle)
        out.writeString(description)
        out.writeStringArray(cast)
        out.writeStringArray(crew)
        out.writeInt(productionYear)
        out.writeString(productionCountryCode)
        out.writeStringList(genresList)
        out.writeString(fsk)
        // writeValue keeps a null episode distinct from a number, which writeInt could not do.
        out.writeValue(episode)
        out.writeValue(season)
        out.writeInt(seriesId)
        out.writeString(imageToken)
    }

    companion object {
        /** No programme known on the channel. */
        @JvmStatic
        fun emptyProgramInfoWithCid(cid: String) = ProgramInfo(cid = cid)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProgramInfo> {
            // A null cid read back becomes an empty string, matching the non-null property.
            override fun createFromParcel(parcel: Parcel) = ProgramInfo(parcel.readLong(), parcel.readString().orEmpty(),
                parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readLong()).apply {
                episodeTitle = parcel.readString()
                description = parcel.readString()
                cast = parcel.createStringArray()
                crew = parcel.createStringArray()
                productionYear = parcel.readInt()
                productionCountryCode = parcel.readString()
                genresList = parcel.createStringArrayList()
                fsk = parcel.readString()
                // readValue mirrors writeValue, and the cast keeps null when null was written.
                episode = parcel.readValue(Int::class.java.classLoader) as Int?
                season = parcel.readValue(Int::class.java.classLoader) as Int?
                seriesId = parcel.readInt()
                imageToken = parcel.readString()
            }

            override fun newArray(size: Int) = arrayOfNulls<ProgramInfo>(size)
        }
    }
}
