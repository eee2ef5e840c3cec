package com.lanvonex.core.provider

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/**
 * The version of the ExoPlayer library the app plays with, as telemetry reports it.
 */
class ExoPlayerVersionProvider {
    val exoPlayerVersion: String = ExoPlayerLibraryInfo.VERSION
}
