package com.lanvonex.core.player

/** A watch error that carries the message to show (the backend's or the player's own). */
class PlayerHelperMessage(val message: String) : WatchError()
