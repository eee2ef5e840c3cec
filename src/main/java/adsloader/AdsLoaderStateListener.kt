/*
 * Callbacks an ads loader fires as an ad starts and as ads stop.
 */
package adsloader

/**
 * Hears when the player's ads start and when they stop.
 */
interface AdsLoaderStateListener {
    fun onAdStarted()

    fun onAdsStopped()
}
