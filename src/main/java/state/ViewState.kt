/*
 * Only Error carries data, its message. The other states are single objects, so a when can match
 * them directly.
 */
package state

/**
 * Why a content cannot be watched as it is: restricted, needing an upgrade, failed with a message,
 * unavailable or expired.
 */
sealed class ViewState {
    object Restricted : ViewState()
    object Upgrade : ViewState()
    class Error(val message: String) : ViewState()
    object Unavailable : ViewState()
    object Expired : ViewState()
}
