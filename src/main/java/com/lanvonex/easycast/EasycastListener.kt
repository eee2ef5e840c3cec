/*
 * Generic over the stream type, so each listener names its own. Besides session events, it reports
 * readiness with a track flag and changes in the remote player's status.
 */
package com.lanvonex.easycast

/** Hears a cast session's course and the stream ([T]) that the cast device plays. */
interface EasycastListener<T> {
    fun onCastSessionStarted()

    fun onCastSessionResumed()

    fun onCastSessionEnded()

    fun onCastSessionRestored()

    fun onCastSessionReady(track: Boolean)

    fun onCastDisconnected()

    fun onRemoteMediaPlayerStatusUpdated()

    /** The cast device plays another stream now; null when it plays none. */
    fun onCastStreamInfoChanged(playable: T?)
}
