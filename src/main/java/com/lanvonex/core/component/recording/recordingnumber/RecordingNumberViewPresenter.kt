package com.lanvonex.core.component.recording.recordingnumber

import com.lanvonex.core.component.recording.RecordingDataStore
import io.reactivex.disposables.Disposable
import rxschedulers.RxSchedulers

/**
 * Keeps a recording number view at the number of the user's recordings while it is attached.
 */
class RecordingNumberViewPresenter(private val recordingDataStore: RecordingDataStore) {
    private var subscription: Disposable? = null

    fun attach(view: RecordingNumberView) {
        subscription?.dispose()
        subscription = recordingDataStore.observeRecordingCount()
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ view.showCount(it) }, { view.showCount(0) })
    }

    fun detach() {
        subscription?.dispose()
        subscription = null
    }
}
