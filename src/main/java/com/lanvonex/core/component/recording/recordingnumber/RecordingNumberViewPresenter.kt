/*
 * Subscribes one view to the recording count between attach and detach, holding at most one
 * subscription.
 */
package com.lanvonex.core.component.recording.recordingnumber

import com.lanvonex.core.component.recording.RecordingDataStore
import io.reactivex.disposables.Disposable
import rxschedulers.RxSchedulers

/**
 * Keeps a recording number view at the number of the user's recordings while it is attached; a view
 * where the count is not shown (counted false: a hub other than the recordings hub) stays hidden.
 */
class RecordingNumberViewPresenter(private val recordingDataStore: RecordingDataStore, private val counted: Boolean) {
    private var subscription: Disposable? = null

    fun attach(view: RecordingNumberView) {
        // Disposing first stops a repeated attach from leaving two subscriptions. When counted is
        // false, the old subscription is still dropped and the view is left untouched.
        subscription?.dispose()
        if (!counted) return
        subscription = recordingDataStore.observeRecordingCount()
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ view.showCount(it) }, { view.showCount(0) })
    }

    fun detach() {
        subscription?.dispose()
        subscription = null
    }
}
