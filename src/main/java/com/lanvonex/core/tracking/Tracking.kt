/*
 * Defines the tracking values that TrackingHelper takes as category, action and label: each is a
 * TrackingObject with an analytics name, a sticky flag and InteractionTrackingData. Constants are
 * grouped under Screen, Action, Category and Event, and @JvmField makes each a static field for
 * Java callers. TrackingObject is Parcelable and writes its three fields in a fixed order that its
 * Creator reads back. Each Screen subclass adds child objects named from the screen name plus a
 * slash suffix. It writes only that name to a parcel, so reading it back runs the constructor
 * again and rebuilds the children.
 */
package com.lanvonex.core.tracking

import android.os.Parcel
import android.os.Parcelable
import com.lanvonex.core.tracking.model.InteractionTrackingData

/**
 * Has no instance state of its own; it only groups the nested types and the EMPTY constant.
 */
class Tracking {

    /**
     * Base of every tracking value; sticky defaults to true and interactionTrackingData to
     * InteractionTrackingData.DEFAULT. It does not override equals, so two objects with the same
     * name, such as Action.SET and Event.SET, compare by identity and are not equal under ==.
     */
    open class TrackingObject(open val analyticsName: String, val sticky: Boolean = true, val interactionTrackingData: InteractionTrackingData = InteractionTrackingData.DEFAULT) : Parcelable {
        /**
         * Zero marks the parcel as holding no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes name, sticky and interaction data in this order, and TrackingObjectCreator reads
         * them back in the same order, so a field added here must be read at the same position
         * there.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(analyticsName)
            // The Boolean travels as an Int, 1 for true and 0 for false; on reading, any non-zero
            // Int counts as true.
            out.writeInt(if (sticky) 1 else 0)
            // Read back in createFromParcel with TrackingObject's class loader.
            out.writeParcelable(interactionTrackingData, flags)
        }

        /**
         * Always rebuilds a plain TrackingObject, never a subclass; each subclass declares its own
         * CREATOR.
         */
        class TrackingObjectCreator : Parcelable.Creator<TrackingObject> {
            override fun createFromParcel(parcel: Parcel): TrackingObject {
                // The non-null assertions throw NullPointerException if the parcel holds a null
                // name or null interaction data, so the parcel must have been written by
                // writeToParcel above.
                return TrackingObject(parcel.readString()!!, parcel.readInt() != 0, parcel.readParcelable(TrackingObject::class.java.classLoader)!!)
            }

            /**
             * Only allocates the array; every slot stays null until the caller fills it.
             */
            override fun newArray(size: Int): Array<TrackingObject?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TrackingObject> = TrackingObjectCreator()
        }
    }

    /**
     * Namespace for screen-level values; the subclasses below attach named child objects to a
     * screen.
     */
    class Screen {

        /**
         * Screen with success and failure children; for LOGIN they are named "login/success" and
         * "login/failure".
         */
        class SuccessFailureScreen(analyticsName: String) : TrackingObject(analyticsName) {

            /**
             * Copy of the constructor argument that backs the overriding analyticsName and is the
             * only value written to a parcel.
             */
            private val screenName = analyticsName

            /**
             * Returns the name captured at construction rather than the base class's own stored
             * copy.
             */
            override val analyticsName: String
                get() = screenName

            /**
             * In initializers the name analyticsName resolves to the constructor parameter, not
             * the overridden property, so each child name is built from the argument as given.
             */
            val success: TrackingObject = TrackingObject("$analyticsName/success")

            val failure: TrackingObject = TrackingObject("$analyticsName/failure")

            /**
             * Writes only the name, so sticky and interactionTrackingData are not parcelled; a
             * restored instance has sticky true, DEFAULT interaction data and freshly built
             * children.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(screenName)
            }


            /**
             * Reads the single string written above and passes it to the constructor, which builds
             * success and failure again.
             */
            class SuccessFailureScreenCreator : Parcelable.Creator<SuccessFailureScreen> {
                override fun createFromParcel(parcel: Parcel): SuccessFailureScreen {
                    return SuccessFailureScreen(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SuccessFailureScreen?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * This subclass's own static CREATOR, so Android uses it in place of the base class's
             * and reads one string.
             */
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SuccessFailureScreen> = SuccessFailureScreenCreator()
            }
        }


        /**
         * Screen with a purchase child named "<name>/purchase"; like SuccessFailureScreen, it
         * parcels only its name.
         */
        class ShopScreen(analyticsName: String) : TrackingObject(analyticsName) {

            private val screenName = analyticsName

            override val analyticsName: String
                get() = screenName

            private val purchase: TrackingObject = TrackingObject("$analyticsName/purchase")

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(screenName)
            }


            class ShopScreenCreator : Parcelable.Creator<ShopScreen> {
                override fun createFromParcel(parcel: Parcel): ShopScreen {
                    return ShopScreen(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ShopScreen?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ShopScreen> = ShopScreenCreator()
            }
        }


        /**
         * Screen with four children named by suffix; for HELP the public ones are "help/help" and
         * "help/sendfeedback".
         */
        class HelpScreen(analyticsName: String) : TrackingObject(analyticsName) {

            private val screenName = analyticsName

            override val analyticsName: String
                get() = screenName

            val help: TrackingObject = TrackingObject("$analyticsName/help")

            private val rate: TrackingObject = TrackingObject("$analyticsName/rate")

            private val like: TrackingObject = TrackingObject("$analyticsName/like")

            val sendFeedback: TrackingObject = TrackingObject("$analyticsName/sendfeedback")

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(screenName)
            }


            class HelpScreenCreator : Parcelable.Creator<HelpScreen> {
                override fun createFromParcel(parcel: Parcel): HelpScreen {
                    return HelpScreen(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<HelpScreen?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<HelpScreen> = HelpScreenCreator()
            }
        }


        /**
         * Screen whose children name two bitrate settings; for SETTINGS they are
         * "settings/bitratewlan" and "settings/bitratemobile".
         */
        class SettingsScreen(analyticsName: String) : TrackingObject(analyticsName) {

            private val screenName = analyticsName

            override val analyticsName: String
                get() = screenName

            val wlanBitrate: TrackingObject = TrackingObject("$analyticsName/bitratewlan")

            val mobileBitrate: TrackingObject = TrackingObject("$analyticsName/bitratemobile")

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(screenName)
            }


            class SettingsScreenCreator : Parcelable.Creator<SettingsScreen> {
                override fun createFromParcel(parcel: Parcel): SettingsScreen {
                    return SettingsScreen(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SettingsScreen?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SettingsScreen> = SettingsScreenCreator()
            }
        }

        companion object COMPANION {
            @JvmField val VOD = TrackingObject("vod")
            @JvmField val A = TrackingObject("A")
            @JvmField val CHANNEL_LIST = TrackingObject("channel_list")
            @JvmField val OSD = TrackingObject("osd")

            /**
             * Paired login and signup screens, each exposing success and failure children.
             */
            @JvmField val LOGIN = SuccessFailureScreen("login")
            @JvmField val SIGNUP = SuccessFailureScreen("signup")

            @JvmField val FACEBOOK_LOGIN = SuccessFailureScreen("facebook_login")
            @JvmField val FACEBOOK_SIGNUP = SuccessFailureScreen("facebook_signup")

            @JvmField val GOOGLE_LOGIN = SuccessFailureScreen("google_login")
            @JvmField val GOOGLE_SIGNUP = SuccessFailureScreen("google_signup")

            /**
             * These two pass sticky false, as do SEARCH, TVPLAYER, EDIT_FAVORITES, DRILLDOWN, HUB,
             * MOBILE_PLAYER and CAST_PLAYER; every other Screen constant keeps true.
             */
            @JvmField val PROGRAM_INFO = TrackingObject("program_info", false)
            @JvmField val PROGRAM_INFO_MINI = TrackingObject("program_info_mini", false)

            @JvmField val RECORDINGS = TrackingObject("recordings")

            @JvmField val PREVIEW = TrackingObject("preview")
            @JvmField val GUIDE = TrackingObject("guide")
            @JvmField val SHOP = ShopScreen("shop")
            /**
             * Typed as TrackingObject, so callers see only base members, though the instance is a
             * ShopScreen and parcels as one.
             */
            @JvmField val USAGE_BUDGET: TrackingObject = ShopScreen("usage_budget")
            @JvmField val LOGOUT_COMPLETE = TrackingObject("logout/complete")
            @JvmField val SEARCH = TrackingObject("search", false)
            @JvmField val MY_ACCOUNT = TrackingObject("myaccount")
            @JvmField val HELP = HelpScreen("help")
            @JvmField val SETTINGS = SettingsScreen("settings")

            @JvmField val PIN = TrackingObject("pin")
            @JvmField val TV_INPUT_FRAMEWORK = TrackingObject("tv_input_framework")
            @JvmField val CHROMECAST_ICON = TrackingObject("chromecast_icon")
            @JvmField val RECOVERING_FROM_DISCONNECT = TrackingObject("recovering_from_disconnect")
            @JvmField val NAVIGATION = TrackingObject("navigation")
            /**
             * Carries InteractionTrackingData.DEEP_LINK instead of DEFAULT and keeps sticky true.
             */
            @JvmField val DEEP_LINK = TrackingObject("deep_link", interactionTrackingData = InteractionTrackingData.DEEP_LINK)
            @JvmField val RESUME = TrackingObject("resume")
            @JvmField val TVPLAYER = TrackingObject("tvplayer", false)
            @JvmField val EDIT_FAVORITES = TrackingObject("edit_favorites", false)
            @JvmField val RECOVERING_FROM_DRM_EXCEPTION = TrackingObject("recovering_from_drm_exception")
            @JvmField val HIGHLIGHTS = TrackingObject("highlights")
            @JvmField val START_PAGE = TrackingObject("start_page")
            @JvmField val DRILLDOWN = TrackingObject("drilldown", false)
            @JvmField val HUB = TrackingObject("hub", false)
            @JvmField val CONTINUOUS_RECALL = TrackingObject("continuous_recall")
            @JvmField val ONBOARDING = TrackingObject("onboarding")
            @JvmField val MOBILE_PLAYER = TrackingObject("mobile_player", false)
            @JvmField val CAST_PLAYER = TrackingObject("cast_player", false)
            @JvmField val TELETEXT = TrackingObject("teletext")
            @JvmField val HUB_TYPE_RECORDINGS = TrackingObject("hub_type_recordings")
            @JvmField val RECORDINGS_UPSELL = TrackingObject("recordings_upsell")
            @JvmField val SERIES_INFO = TrackingObject("series_info")
            @JvmField val WATCH_AFTER_DRM_ERROR = TrackingObject("watch_after_drm_error")
            @JvmField val FALLBACK_AFTER_WATCH_ERROR = TrackingObject("fallback_after_watch_error")
            @JvmField val ALEXA_SWITCH_CHANNEL = TrackingObject("alexa_switch_channel")
            @JvmField val MANAGE_FAVORITES = TrackingObject("manage_favorites")
            @JvmField val VOD_MOVIE = TrackingObject("vod_movie")

            /**
             * Each constant from here to the end of the block carries the InteractionTrackingData
             * constant of the same name and parcels all three fields as a plain TrackingObject.
             */
            @JvmField val SWIPE_LEFT = TrackingObject("swipe_left", interactionTrackingData = InteractionTrackingData.SWIPE_LEFT)
            @JvmField val SWIPE_RIGHT = TrackingObject("swipe_right", interactionTrackingData = InteractionTrackingData.SWIPE_RIGHT)
            @JvmField val REMOTE_CAST = TrackingObject("remote_cast", interactionTrackingData = InteractionTrackingData.REMOTE_CAST)
            @JvmField val ZAPPING_UP = TrackingObject("zapping_up", interactionTrackingData = InteractionTrackingData.ZAPPING_UP)
            @JvmField val ZAPPING_DOWN = TrackingObject("zapping_down", interactionTrackingData = InteractionTrackingData.ZAPPING_DOWN)
            @JvmField val PREVIOUS_CHANNEL = TrackingObject("previous_channel", interactionTrackingData = InteractionTrackingData.PREVIOUS_CHANNEL)
            @JvmField val APP_START = TrackingObject("app_start", interactionTrackingData = InteractionTrackingData.APP_START)
            @JvmField val NUMBER_KEYS = TrackingObject("number_keys", interactionTrackingData = InteractionTrackingData.NUMBER_KEYS)
            @JvmField val RECORDING_REMOVED = TrackingObject("recording_removed", interactionTrackingData = InteractionTrackingData.RECORDING_REMOVED)
            @JvmField val VOICE_COMMAND = TrackingObject("voice_command", interactionTrackingData = InteractionTrackingData.VOICE_COMMAND)
        }
    }

    /**
     * Action values; some share a name with another group's value, such as RECORDINGS and
     * Screen.RECORDINGS, but they are separate instances.
     */
    object Action {
        @JvmField val WATCH = TrackingObject("watch")
        @JvmField val SET = TrackingObject("set")
        @JvmField val REMOVE = TrackingObject("remove")
        @JvmField val ERROR = TrackingObject("error")
        /**
         * TrackingHelper.trackZapiError passes this as the action of every API error hit.
         */
        @JvmField val ZAPI_ERROR = TrackingObject("zapi_error")
        @JvmField val RECORDINGS = TrackingObject("recordings")
        @JvmField val CASTING = TrackingObject("casting")
        @JvmField val OPEN_PAGE = TrackingObject("openPage")
        @JvmField val ADVERTISING = TrackingObject("advertising")
        @JvmField val TAB_NAVIGATION = TrackingObject("tabNavigation")
        @JvmField val TEASER_COLLECTIONS = TrackingObject("teaserCollections")
        @JvmField val SERIES_INFO = TrackingObject("seriesInfo")
        @JvmField val PROGRAM_INFO = TrackingObject("programInfo")
        @JvmField val VOICE_ASSISTANTS = TrackingObject("voiceAssistants")
        @JvmField val CHANNEL_SIDE_MENU = TrackingObject("channelSideMenu")
        @JvmField val MANAGE_FAVORITES = TrackingObject("manageFavorites")
        @JvmField val VOD_SERIES_INFO = TrackingObject("vodSeriesInfo")
        @JvmField val VOD_MOVIE_INFO = TrackingObject("vodMovieInfo")
        @JvmField val PLAYBACK_ERROR = TrackingObject("playbackError")
    }

    /**
     * Category values; like every Action and Event value, these are plain objects with sticky true
     * and DEFAULT interaction data.
     */
    object Category {
        @JvmField val PLAYER = TrackingObject("player")
        @JvmField val AVOD = TrackingObject("avod")
    }

    /**
     * Event values; SET here and Action.SET share the name "set" but are different objects.
     */
    object Event {
        @JvmField val LIVE = TrackingObject("live")
        @JvmField val REPLAY = TrackingObject("replay")
        @JvmField val PVR = TrackingObject("pvr")
        @JvmField val TIMESHIFT = TrackingObject("timeshift")
        @JvmField val VOD_MOVIE = TrackingObject("vodMovie")
        @JvmField val LPVR = TrackingObject("lpvr")
        @JvmField val LPVR_TIMESHIFT = TrackingObject("lpvrTimeshift")
        @JvmField val CHROMECAST = TrackingObject("chromecast")
        @JvmField val EXO_PLAYER = TrackingObject("exoPlayer")
        @JvmField val SUBSCRIPTION_RETRIED = TrackingObject("subscriptionRetried")
        @JvmField val SET = TrackingObject("set")
        @JvmField val UNSET = TrackingObject("unset")
        @JvmField val SET_SERIES = TrackingObject("set_series")
        @JvmField val UNSET_SERIES = TrackingObject("unset_series")
        @JvmField val START_CASTING = TrackingObject("startCasting")
        @JvmField val START = TrackingObject("start")
        @JvmField val SKIP = TrackingObject("skip")
        @JvmField val COMPLETE = TrackingObject("complete")
        @JvmField val IMPRESSION = TrackingObject("impression")
        @JvmField val SHOW = TrackingObject("show")
        @JvmField val CLICK_TAB = TrackingObject("clickTab")
        @JvmField val FILTER = TrackingObject("filter")
        @JvmField val SORT = TrackingObject("sort")
        @JvmField val SWITCH_TAB = TrackingObject("switchTab")
        @JvmField val OPEN = TrackingObject("open")
        @JvmField val LIVE_RECALL_PVR = TrackingObject("live_recall_pvr")
        @JvmField val DELETE_MULTIPLE_RECORDINGS = TrackingObject("deleteMultipleRecordings")
        @JvmField val LIST_TOGGLE = TrackingObject("listToggle")
        @JvmField val SELECT_ALL = TrackingObject("select_all")
        @JvmField val SELECT_FAVORITES = TrackingObject("select_favorites")
        @JvmField val SELECT_CATEGORY = TrackingObject("select_category")
        @JvmField val GUIDE_NAVIGATION = TrackingObject("guideNavigation")
        @JvmField val OPEN_MANAGE_FAVORITES = TrackingObject("open_manageFavorites")
        @JvmField val ADD_CHANNEL = TrackingObject("addChannel")
        @JvmField val REMOVE_CHANNEL = TrackingObject("removeChannel")
        @JvmField val CAST_CONNECT = TrackingObject("cast_connect")
        @JvmField val VOD_EPISODE = TrackingObject("vodEpisode")
    }

    companion object COMPANION {
        @JvmField
        val EMPTY = TrackingObject("")
    }
}
