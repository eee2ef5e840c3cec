/*
 * Builds ExoPlayer DRM session managers. createForPlayable decides whether a playable has stored
 * offline keys or needs a license URL. createDrmSessionManager then picks the DRM scheme from the
 * stream type and configures the manager. The result is null when the stream type has no DRM
 * scheme here or the device does not support it.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchUrl
import java.util.UUID
import app.common.Logger
import playables.DownloadablePlayable
import playables.ErrorPlayable

class DrmSessionManagerFactory(
    private val dataSourceFactoryProvider: DataSourceFactoryProvider
) {

    fun createDrmSessionManager(
        streamType: StreamType,
        licenseUrl: String?,
        offlineKeySetId: ByteArray?
    ): DefaultDrmSessionManager? {
        // Only DASH_WIDEVINE and SMOOTH_PLAYREADY map to a scheme. Every other stream type returns
        // null before any callback is built.
        val drmUUID: UUID = when (streamType) {
            StreamType.DASH_WIDEVINE -> {
                C.WIDEVINE_UUID
            }
            StreamType.SMOOTH_PLAYREADY -> {
                C.PLAYREADY_UUID
            }
            else -> return null
        }
        try {
            val drmCallback =
                HttpMediaDrmCallback(licenseUrl, dataSourceFactoryProvider.createHttpDataSourceFactory())
            val manager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmUUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(drmCallback)
            // With a stored key set, the manager is put into playback mode using those keys, so it
            // plays from the stored licence data.
            if (offlineKeySetId != null) {
                manager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineKeySetId)
            }
            return manager
        } catch (e: UnsupportedDrmException) {
            // The exception is logged and the method falls through to null, so callers must handle
            // a missing manager.
            Logger.warn(TAG, "DRM not supported by device")
        }
        return null
    }

    fun createForPlayable(
        playable: AbstractPlaybackSource,
        url: WatchUrl?
    ): DefaultDrmSessionManager? {
        // Stored key sets come from the DRM info of an ErrorPlayable or from a
        // DownloadablePlayable. Every other playable type has none.
        val offlineKeysetId: ByteArray? = if (playable is ErrorPlayable) {
            playable.drmInfo.keySetId
        } else if (playable is DownloadablePlayable) {
            playable.offlineKeySetId
        } else null
        // The license URL is used only when no key set was found. Example: a downloaded playable
        // with a key set gets a null URL, while a streamed one with a WatchUrl gets
        // url.licenseUrl.
        val licenseUrl: String? = if (offlineKeysetId == null && url != null) {
            url.licenseUrl
        } else null
        return createDrmSessionManager(playable.streamType, licenseUrl, offlineKeysetId)
    }

    companion object {
        private val TAG: String = DrmSessionManagerFactory::class.java.simpleName
    }
}
