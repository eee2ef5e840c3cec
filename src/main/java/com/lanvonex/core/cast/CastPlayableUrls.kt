/*
 * Reads the cast stream, license and ad URLs from a source's streamInfo for the factory's
 * builders.
 */
package com.lanvonex.core.cast

import androidx.annotation.VisibleForTesting
import com.lanvonex.core.player.AbstractPlaybackSource

/**
 * Exposed for tests
 */
@VisibleForTesting
fun AbstractPlaybackSource.getCastUrl2(): String? {
    return streamInfo.castUrl
}

@VisibleForTesting
fun AbstractPlaybackSource.getCastLicenseUrl2(): String? {
    return streamInfo.castLicenseUrl
}

@VisibleForTesting
fun AbstractPlaybackSource.getCastVastUrl(): String? {
    // The first ad entry typed exactly preroll or midroll wins. Null entries, null types or a null
    // list give null.
    return streamInfo.adInfoList
        ?.firstOrNull { it?.videoAdType.equals("preroll") || it?.videoAdType.equals("midroll") }
        ?.castVastUrl
}
