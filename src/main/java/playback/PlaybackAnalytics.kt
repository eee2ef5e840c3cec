/*
 * Both checks key on the same PREROLL type string. adInfo finds the first preroll entry in the
 * stream's ad list, and hasPrerollAds tests it for null. shouldNotifyAdStart needs a playable, a
 * preroll type and no channel ad, where a null hasChannelAd counts as none.
 */
package playback

import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.player.Playable

/**
 * Compared with ==, so matching is case-sensitive.
 */
private const val PREROLL = "preroll"

/**
 * The ads a playable's stream announces and when the start of one is told to the ads listener.
 */
class PlaybackAnalytics {

    /** The stream's preroll entry, or null when it announces none. */
    fun adInfo(playable: Playable?): AdInfo? =
        playable?.streamInfo?.adInfoList?.firstOrNull { it?.videoAdType == PREROLL }

    fun hasPrerollAds(playable: Playable?): Boolean = adInfo(playable) != null

    /**
     * Told only for an ad the app asked for before this playable (its preroll), not for the ads a
     * channel plays in its own stream.
     */
    fun shouldNotifyAdStart(playable: Playable?, videoAdType: String?, hasChannelAd: Boolean?): Boolean =
        playable != null && videoAdType == PREROLL && hasChannelAd != true
}
