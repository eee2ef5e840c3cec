package com.lanvonex.core.model.watchintent

/**
 * A request to watch something, as the PIN flow carries it.
 */
abstract class WatchIntent
