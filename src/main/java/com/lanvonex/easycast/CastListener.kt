/*
 * Callbacks from the cast controller. They cover a session's course (starting, started or resumed,
 * ending, ended), the receiver application disconnecting, status and idle reports, and a change of
 * stream, whose playable may arrive as null.
 */
package com.lanvonex.easycast

import com.lanvonex.core.player.Playable

/**
 * Told by the cast controller what happens with the Cast session and the media on the device.
 */
interface CastListener {
    fun onSessionStarting()

    /** launched: the receiver application was started for this session rather than joined. */
    fun onSessionStarted(launched: Boolean)

    fun onSessionResumed()

    fun onSessionEnding()

    fun onSessionEnded()

    fun onApplicationDisconnected()

    fun onStatusUpdated()

    fun onPlayerIdle()

    /** The device plays media the app has no media info for. */
    fun onMediaInfoMissing()

    fun onStreamChanged(playable: Playable?)
}
