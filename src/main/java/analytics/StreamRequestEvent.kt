/*
 * Builds the stream-request analytics event for the PA trackers from a required user interaction
 * and optional content details. Only non-null arguments become properties. List arguments are
 * joined with commas, so ["a", "b"] is stored as "a,b". The nested sealed type fixes the allowed
 * interaction strings and maps a raw string back to one of them.
 */
package analytics

import tracking.AnalyticsEvent

class StreamRequestEvent(
    userInteraction: UserInteraction,
    contentCategory: String?,
    contentIndex: Int?,
    contentIdArray: List<String>?,
    contentIdTypeArray: List<String>?
) : AnalyticsEvent(
    name = "STREAM_REQUEST",
    trackers = TrackerRegistry.paTrackers,
    properties = mutableMapOf<String, String>().apply {
        put("user_interaction", userInteraction.value)
        /**
         * A null category leaves the key out entirely rather than storing an empty value.
         */
        contentCategory?.let { put("content_category", contentCategory) }
        /**
         * The index is stored as text, so 3 becomes "3".
         */
        contentIndex?.let { put("content_index", contentIndex.toString()) }
        /**
         * An empty list still adds the key, with an empty string as its value.
         */
        contentIdArray?.let { put("content_id_array", contentIdArray.joinToString(",")) }
        contentIdTypeArray?.let {
            put(
                "content_id_type_array",
                contentIdTypeArray.joinToString(",")
            )
        }
    }
) {

    // Each object carries the exact string sent as user_interaction.
    sealed class UserInteraction(val value: String) {
        object DefaultInteraction : UserInteraction("default")

        object AppStart : UserInteraction("app start")

        object ZappingUp : UserInteraction("zapping up")

        object ZappingDown : UserInteraction("zapping down")

        object PreviousChannel : UserInteraction("previous channel")

        object NumberKeys : UserInteraction("number keys")

        object SwipeLeft : UserInteraction("swipe left")

        object SwipeRight : UserInteraction("swipe right")

        object RemoteCast : UserInteraction("remote cast")

        object Deeplink : UserInteraction("deeplink")

        object RecordingRemoved : UserInteraction("recording removed")

        object VoiceCommand : UserInteraction("voice command")

        internal companion object {
            // Values without a match, including "recording removed" and "voice command", fall back to the default
            fun fromValue(value: String?): UserInteraction =
                listOf(
                    ZappingUp,
                    ZappingDown,
                    PreviousChannel,
                    NumberKeys,
                    SwipeLeft,
                    SwipeRight,
                    RemoteCast,
                    Deeplink,
                    AppStart
                ).find { it.value == value } ?: DefaultInteraction
        }
    }
}
