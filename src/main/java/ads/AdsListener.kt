/*
 * Callbacks bracketing ad playback: one when ads begin, one when they end.
 */
package ads

/**
 * Told when ads start and finish playing.
 */
interface AdsListener {
    fun onAdsStarted()

    fun onAdsFinished()
}
