/*
 * Callbacks for an in-app message: a clicked action, or dismissal.
 */
package inappmessaging

import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType

interface InAppMessageListener {
    fun onActionClicked(action: InAppMessageActionType)

    fun onDismissed()
}
