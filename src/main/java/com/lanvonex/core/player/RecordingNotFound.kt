package com.lanvonex.core.player

/**
 * The recording to watch is no longer there, on the channel it was made of.
 */
class RecordingNotFound(val cid: String) : WatchError()
