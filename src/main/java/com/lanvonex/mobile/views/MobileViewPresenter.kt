/*
 * Looks up the current programme of each channel that starts playing and arms the view's recall
 * timer with the time that programme has left.
 */
package com.lanvonex.mobile.views

import com.lanvonex.core.epg.EpgRepository
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import rxschedulers.RxSchedulers

/**
 * Arms the player view's recall timer for the channel playing: when the programme now on ends,
 * the view looks for what plays next.
 */
class MobileViewPresenter(private val epgRepository: EpgRepository) {
    private var view: MobileView? = null
    private var programEnd: Disposable? = null

    fun attach(view: MobileView) {
        this.view = view
    }

    fun detach() {
        programEnd?.dispose()
        view = null
    }

    fun onChannelPlaying(cid: String?) {
        programEnd?.dispose()
        // A null channel id only cancels the pending lookup.
        cid ?: return
        programEnd = epgRepository.getCurrentProgram(cid)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ program ->
                val delay = program.endInMillis - DateTime.now().millis
                // E.g. an end at 1,000,000 ms with now at 940,000 ms arms 60,000 ms; a programme
                // already over arms nothing.
                if (delay > 0) view?.startRecallTimer(delay)
            }, { })
    }
}
