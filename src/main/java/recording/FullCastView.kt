/*
 * Output contract for the full cast controller: one method per recording or stream outcome, some
 * carrying titles and some a callback for the user's choice.
 */
package recording

import androidx.annotation.StringRes
import com.lanvonex.core.model.RecordingInfo

/**
 * The full cast controller as the recording and stream actions of its pages report to it: what it
 * tells the user of each outcome.
 */
interface FullCastView {
    fun onTitleCollision(collidingProgramTitle: String, newProgramTitle: String, alertTitle: Int)
    fun showRecordingInfo(info: RecordingInfo?)
    fun showRecordingNotAllowed()
    fun showStreamUnavailable()
    fun showNoStreamAvailable()
    fun showStartOverUnavailable()
    fun showRecordingError()
    fun showDefaultError()
    /**
     * Takes a string resource id, unlike showMessage, which takes ready text.
     */
    fun showErrorDialog(@StringRes errorMsg: Int)
    fun showNoStream()
    fun onStreamIndexChanged(streamIndex: Int)
    fun showRecordingStarting()
    fun showRecordingScheduled(programTitle: String, episodeTitle: String, channelName: String)
    fun showRecordingStopped()
    fun showRecordingDeleted()
    fun showRecordingLimitReached()
    fun showRecordingUnavailable()
    fun showEpisodeUpdated(programTitle: String, episodeTitle: String)
    fun showRecordingStarted(programTitle: String, channelName: String)
    /**
     * Like showDeleteConfirmation and showUndoMessage, it takes the follow-up action as a callback
     * instead of returning the user's answer.
     */
    fun showRecordingConflict(alertTitle: Int, programTitle: String, onConfirmCallback: () -> Unit)
    fun showRecordingCancelled()
    fun showMessage(message: String)
    fun showDeleteConfirmation(onConfirmCallback: () -> Unit)
    fun showUndoMessage(message: String, onUndoCallback: () -> Unit)
}
