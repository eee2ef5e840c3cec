/*
 * Output contract for recording results on a programme: confirmations, errors, limits and dialogs,
 * several taking a string resource id or a callback for the user's answer.
 */
package recordings

import com.lanvonex.core.model.RecordingInfo

/**
 * A view that shows the results of recording actions on a programme.
 */
interface RecordingView {
    fun showRecordingConflict(msg: String, messageDetail: String)
    /**
     * Takes View visibility constants; RecordingActionPresenter passes GONE when embedded, else
     * VISIBLE.
     */
    fun setRecordButtonVisibility(visibility: Int)
    fun showRecordingScheduled()
    /**
     * titleResId is a resource id, while programName is ready text.
     */
    fun showDeleteConfirmation(titleResId: Int, programName: String, onOK: () -> Unit)
    fun showRecordingResult(recording: RecordingInfo?)
    fun showRecordingDeleted()
    fun showRecordingError()
    fun showSeriesRecordingScheduled()
    fun showRecordingLimitReached(title: String, titleDetail: String, messageDetail: String)
    fun showRecordingNotAllowed()
    fun showErrorMessage(title: String)
    fun showSeriesRecordingDeleted()
    fun showRecordingInfoDialog(titleResId: Int)
    fun showNoConnection()
    fun showDeleteError()
    fun showEpisodeRecordingDeleted()
    fun showNoConnectionPersistent()
    fun showRecordingCancelled()
    fun showRecordingStopped()
    fun showCancelError()
    fun showUndoableMessage(msg: String, onAction: () -> Unit)
    fun showRecordingNotPossible(msg: String, messageDetail: String)
    fun showRecordingPermissionDialog(onOk: () -> Unit)
    fun showChannelDetails(channelTile: String, logo: String, titleResId: Int)
}
