/*
 * Fetches the playlist, maps each recording to a RecordingInfo and saves the list to
 * RecordingCache.
 */
package provider

import android.content.Context
import com.lanvonex.core.provider.RecordingCache
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import io.reactivex.disposables.Disposable
import rxschedulers.RxSchedulers

/**
 * The user's recordings: refresh() loads them with the playlist into the recording cache.
 */
class RecordingsDataProvider(private val context: Context, private val api: ServiceHeaderProvider) {
    private var disposable: Disposable? = null

    fun refresh() {
        // The previous load is disposed first, so when refreshes overlap only the latest one
        // writes to the cache.
        disposable?.dispose()
        // subscribeOn(io) runs the request, mapping and saving off the main thread; a failed load
        // is swallowed and leaves the cache as it was.
        disposable = api.getPlaylist()
            .map { playlist -> playlist.recordings.map { it.toRecordingInfo() } }
            .subscribeOn(RxSchedulers.io())
            .subscribe({ RecordingCache.saveAll(context, it) }, { })
    }
}
