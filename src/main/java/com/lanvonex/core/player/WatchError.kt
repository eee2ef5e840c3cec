package com.lanvonex.core.player

/**
 * A watch that could not start, as the player's state shown by its view.
 */
abstract class WatchError : PlayerHelper()
