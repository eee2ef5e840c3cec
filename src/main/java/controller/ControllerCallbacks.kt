/*
 * Declares what a player controller can ask its screen to do: report one of many kinds of playback
 * failure, show plain messages and dialogs, show the loading state, and pass on player events.
 * Each failure kind has its own method rather than an error code, and some carry a title and
 * message that may be null.
 */
package controller

/**
 * What a player controller shows the user about playback: the messages of the watch and stream
 * errors, plain messages and dialogs, and the loading state.
 */
interface ControllerCallbacks {
    fun showPlaybackError(errorTitle: String?, errorMessage: String?)
    fun showUnavailableError()
    fun showNetworkError()
    fun showLoadError()
    fun showStreamError()
    fun showUnknownError()
    fun showSubscriptionError(title: String?, message: String?, shopUrl: String?)
    fun showChannelError()
    fun showParentalError()
    fun showNoRights()
    fun showDrmError()
    fun showLiveError()
    fun showGeoError()
    fun showRequestError()
    fun showServiceError()
    fun showStreamNotFound(title: String?, message: String?)
    fun showMessage(message: String)
    fun showMessageWithAction(message: String, action: () -> Unit)
    fun showDialog(messageResId: Int)
    /**
     * Unlike showDialog, which takes a string resource id as its message, this takes the message
     * as text and the button label as a resource id.
     */
    fun showConfirmDialog(buttonTextId: Int, message: String, action: () -> Unit)
    fun showPositiveDialog(action: () -> Unit)
    fun showProgress()
    fun onPlayerEvent(channelToken: String?, eventTopic: String, jump: Int)
}
