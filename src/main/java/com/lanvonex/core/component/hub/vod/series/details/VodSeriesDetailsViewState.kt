/*
 * Holds a series details screen's state and passes it between Android components by writing the
 * whole object into the parcel as one Serializable. The derived getters read currentSeason and
 * seasons, so they are only as complete as those two fields.
 */
package com.lanvonex.core.component.hub.vod.series.details

import android.os.Parcel
import android.os.Parcelable
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.model.Campaign
import com.lanvonex.core.model.VodSeason
import com.lanvonex.core.model.VodTrailerInfo
import java.io.Serializable

/**
 * What the details of a VOD series show: its texts, image and rating, its season tabs, the season
 * shown (currentSeason) with its price and whether the user owns it, and whether the series is on
 * the watchlist. Credits and trailers stay with the screen (they are not parcelled).
 */
data class VodSeriesDetailsViewState(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val image: String?,
    val rating: Float?,
    val seasons: List<VodSeasonViewState>,
    val currentSeason: VodSeason?,
    val priceText: String?,
    val isOwned: Boolean,
    val isInWatchlist: Boolean,
    @Transient val credits: Credits? = null,
    @Transient val trailers: List<VodTrailerInfo>? = null,
    val campaign: Campaign? = null
) : Parcelable, Serializable {

    /**
     * seriesId, seriesTitle and imageToken are plain aliases of id, title and image.
     */
    val seriesId get() = id
    val seriesTitle get() = title
    val imageToken get() = image
    /**
     * Null when no current season is set.
     */
    val seasonNumber get() = currentSeason?.seasonNumber
    val hasSeasons get() = seasons.isNotEmpty()

    /** The episodes of all seasons. */
    val duration get() = seasons.sumOf { it.episodes?.size ?: 0 }

    /** A season without order terms is free to watch. */
    val isFree get() = currentSeason?.termsCatalog.isNullOrEmpty()

    /**
     * True whenever a price text exists, even when the season is already owned.
     */
    val isPurchaseAvailable get() = priceText != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodSeriesDetailsViewState> {
            // The cast holds only because writeToParcel wrote this same type.
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as VodSeriesDetailsViewState

            override fun newArray(size: Int): Array<VodSeriesDetailsViewState?> = arrayOfNulls(size)
        }
    }
}
