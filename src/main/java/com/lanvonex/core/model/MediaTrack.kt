/*
 * Wraps an ExoPlayer Format with its track index and group id, plus a selection flag that can be
 * changed.
 */
package com.lanvonex.core.model

import com.google.android.exoplayer2.Format

/**
 * One track of a track group, with its format and whether it is selected.
 */
class MediaTrack(val format: Format, val trackIndex: Int, val trackGroupId: String) {
    /**
     * Starts false until something sets it.
     */
    var isEnabled: Boolean = false

    /** The track's language as a two-letter ISO 639-1 code, without region. */
    val languageIso639_1: String? get() = format.language?.substringBefore('-')
}
