/*
 * Holds a user interaction with optional teaser position and collection data, and implements
 * Parcelable by hand so it can be passed between Android components. The secondary constructor and
 * writeToParcel must handle the same six fields in the same order. The companion object rebuilds
 * instances from parcels and also holds ready-made instances for common interactions that carry no
 * teaser data.
 */
package com.lanvonex.core.tracking.model

import analytics.StreamRequestEvent
import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an interaction and possible tracking data of a teaser
 */
data class InteractionTrackingData(
    val interaction: StreamRequestEvent.UserInteraction,
    val collectionId: String? = null,
    val teaserAbsoluteIndex: Int? = null,
    val teaserRelativeIndex: Int? = null,
    val teaserCollectionIds: List<String> = emptyList(),
    val teaserCollectionTypes: List<String> = emptyList()
) : Parcelable {

    /**
     * Reads the fields in writeToParcel's order: the interaction is rebuilt from its string value
     * through fromValue, the nullable ints come from readValue with a safe cast so a stored null
     * stays null, and a missing list becomes an empty list.
     */
    constructor(parcel: Parcel) : this(
        StreamRequestEvent.UserInteraction.fromValue(parcel.readString()),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createStringArrayList() ?: emptyList(),
        parcel.createStringArrayList() ?: emptyList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(interaction.value)
        dest.writeString(collectionId)
        // The indices use writeValue because they are nullable, and writeInt could not record a
        // null.
        dest.writeValue(teaserAbsoluteIndex)
        dest.writeValue(teaserRelativeIndex)
        dest.writeStringList(teaserCollectionIds)
        dest.writeStringList(teaserCollectionTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field that Android's Parcelable mechanism
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<InteractionTrackingData> {
        override fun createFromParcel(parcel: Parcel): InteractionTrackingData {
            return InteractionTrackingData(parcel)
        }

        override fun newArray(size: Int): Array<InteractionTrackingData?> {
            return arrayOfNulls(size)
        }

        /**
         * These shared instances set only the interaction, so collectionId and both indices stay
         * null and both lists are empty.
         */
        val DEFAULT = InteractionTrackingData(StreamRequestEvent.UserInteraction.DefaultInteraction)
        val DEEP_LINK = InteractionTrackingData(StreamRequestEvent.UserInteraction.Deeplink)
        val SWIPE_RIGHT = InteractionTrackingData(StreamRequestEvent.UserInteraction.SwipeRight)
        val SWIPE_LEFT = InteractionTrackingData(StreamRequestEvent.UserInteraction.SwipeLeft)
        val REMOTE_CAST = InteractionTrackingData(StreamRequestEvent.UserInteraction.RemoteCast)
        val ZAPPING_UP = InteractionTrackingData(StreamRequestEvent.UserInteraction.ZappingUp)
        val ZAPPING_DOWN = InteractionTrackingData(StreamRequestEvent.UserInteraction.ZappingDown)
        val PREVIOUS_CHANNEL = InteractionTrackingData(StreamRequestEvent.UserInteraction.PreviousChannel)
        val APP_START = InteractionTrackingData(StreamRequestEvent.UserInteraction.AppStart)
        val NUMBER_KEYS = InteractionTrackingData(StreamRequestEvent.UserInteraction.NumberKeys)
        val VOICE_COMMAND = InteractionTrackingData(StreamRequestEvent.UserInteraction.VoiceCommand)
        val RECORDING_REMOVED = InteractionTrackingData(StreamRequestEvent.UserInteraction.RecordingRemoved)
    }
}
