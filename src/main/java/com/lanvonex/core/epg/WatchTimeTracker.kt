package com.lanvonex.core.epg

/**
 * The watch time source of the guide's repository; the app calls none of its members yet.
 */
class WatchTimeTracker
