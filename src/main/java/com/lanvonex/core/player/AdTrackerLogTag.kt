/*
 * Holds the log tag, the simple name of AdEventTracker, that AdEventTracker's debug messages use.
 */
package com.lanvonex.core.player

internal object AdTrackerLogTag {

    val tag = AdEventTracker::class.simpleName
}
