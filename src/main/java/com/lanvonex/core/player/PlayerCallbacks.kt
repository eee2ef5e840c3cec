/*
 * Lists the view-side operations the presenter can call: dialogs, showing a playable, snack bar
 * and alert, errors, loading and playback state. isPlaybackActive is the one query that reads
 * state back from the view.
 */
package com.lanvonex.core.player

import com.lanvonex.network_util.exceptions.ZapiException

/**
 * Contract between the activity or fragment, that contains the `PlayerView`
 * and the `PlayerHostPresenter`.
 */
interface PlayerCallbacks {

    fun showRecordingDialog(title: String?, recordingName: String?, recordingId: String)
    fun showProgramDialog(title: String?, programName: String?)
    fun showPlayable(playable: AbstractPlaybackSource)
    fun showSnackBar()
    fun showAlert()
    fun dismissAlert()
    fun showWatchError(watchError: WatchError)
    fun hideLoading()
    fun showPlayerError()
    fun setPlaybackState(playing: Boolean)
    fun showZapiError(zapiException: ZapiException)
    fun isPlaybackActive(): Boolean
}
