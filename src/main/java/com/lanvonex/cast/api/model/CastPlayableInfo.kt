/*
 * Common shape of playable content sent for casting. Each subclass supplies the URLs, titles, MIME
 * type, timing and padding values as overridden properties. Timing values are in milliseconds, as
 * their names state.
 */
package com.lanvonex.cast.api.model

import androidx.annotation.Keep

@Keep
sealed class CastPlayableInfo {
    abstract val contentUrl: String?

    abstract val contentStartPositionAfterPaddingInMs: Long

    abstract val title: String
    abstract val episodeTitle: String?
    abstract val logoUrl: String?
    abstract val durationInMs: Long

    abstract val mimeType: String

    abstract val vastUrl: String?
    abstract val licenseUrl: String?

    abstract val streamPostPaddingInMs: Long
    abstract val streamPrePaddingInMs: Long
    abstract val programStartInMillis: Long
    abstract val programEndInMillis: Long
}
