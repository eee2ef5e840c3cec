package com.lanvonex.core.model.watchintent

/**
 * Watching a channel's timeshift kept on the device (LPVR).
 */
class LpvrTimeshiftWatchIntentParam(val cid: String) : WatchIntentParams(cid)
