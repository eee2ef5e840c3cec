/*
 * Forces a fetch, on the IO scheduler, of the hour holding the given time. The result is dropped
 * here because getHour already stores it, and a failure is only logged, leaving any previously
 * kept hour in place. Disposing the returned handle cancels the update.
 */
package com.lanvonex.core.epg

import app.common.Logger
import io.reactivex.disposables.Disposable
import rxschedulers.RxSchedulers

/**
 * Asks the backend again for the guide's hour around a time, so what is kept of it is current.
 */
class UpdateEpgInteractor(private val epgProgramSource: EpgProgramSource) {

    fun update(timeInMillis: Long): Disposable =
        epgProgramSource.getHour(timeInMillis, true)
            .subscribeOn(RxSchedulers.io())
            .subscribe({}, { Logger.e(TAG, "can't update the guide", it) })

    private companion object {
        const val TAG = "UpdateEpgInteractor"
    }
}
