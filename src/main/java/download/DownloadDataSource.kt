/*
 * Reads downloads by id from ExoPlayer's download index.
 */
package download

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex

/**
 * The downloads kept on the device, read from ExoPlayer's download index; the download being
 * played is the one last prepared.
 */
class DownloadDataSource(private val downloadIndex: DownloadIndex) {

    private var preparedDownload: Download? = null

    /** The download of the id, when the device holds one. */
    fun getDownload(id: String): Download? = downloadIndex.getDownload(id)

    /**
     * Looks the id up again and keeps the result, replacing any earlier one; the result is null
     * when the index has no download for that id.
     */
    fun prepare(id: String) {
        preparedDownload = downloadIndex.getDownload(id)
    }
}
