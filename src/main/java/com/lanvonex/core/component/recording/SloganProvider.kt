/*
 * Messages, snackbars and confirmation dialogs a screen shows around recording actions. Actions
 * that need the user's consent receive a callback, so the decision stays with the caller while the
 * dialog stays with the implementation.
 */
package com.lanvonex.core.component.recording

/**
 * The messages and dialogs a screen shows for recording actions.
 */
interface SloganProvider {
    fun showVariantDialog()
    /**
     * The callback is the action to run once the user confirms; the interface itself runs nothing.
     */
    fun showRemoveConfirmation(onConfirmCallback: () -> Unit)
    fun showUnsupportedMessage()
    fun showDeleteConfirmation(withConflict: Int, programTitle: String, onConfirmCallback: () -> Unit)
    fun showDialog(error: Int)
    fun onRecordingConflict(collidingProgramTitle: String, newProgramTitle: String, channelSwitchingWillBeAvoidedCount: Int)
    fun dismissDialog()
    fun showChannelSwitchedMessage(programTitle: String, channelName: String)
    fun showRecordingFailedMessage()
    fun showErrorMessage()
    fun showMessage(message: String)
    fun showRemovedMessage()
    fun showSavedMessage(programTitle: String, episodeTitle: String)
    fun showSuccessMessage()
    fun showRecordingCancelledMessage()
    fun showRecordingDeletedMessage()
    fun showRecordingStartedMessage(programTitle: String, episodeTitle: String, channelName: String)
    fun showNoSpaceMessage()
    fun showGenericErrorMessage()
    fun showNetworkErrorMessage()
    fun showUnavailableMessage()
    /**
     * Receives both the message text and the code that reverts the action when the user taps undo.
     */
    fun showUndoSnackbar(message: String, onUndoCallback: () -> Unit)
    fun showUpcomingMessage()
    fun showFallbackMessage()
    fun showDefaultSnackbar()
}
