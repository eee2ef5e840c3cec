package com.lanvonex.core.provider

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/**
 * The version of the ExoPlayer library the app plays with.
 */
class ExoplayerVersionProvider {
    fun getVersion(): String = ExoPlayerLibraryInfo.VERSION
}
