/*
 * Only the view contract: what each call draws is left to the implementation, and nothing here
 * fixes the values of mode or index. The input fields, the blocked views and the forgotten-PIN
 * view are each toggled by their own visibility setter.
 */
package overlay

/**
 * The youth-protection PIN input: four fields, a heading and description, warnings, the blocked
 * state's progress and the forgotten-PIN help.
 */
interface PinView {
    fun show()
    fun hide()
    fun isShown(): Boolean
    fun resetState()
    fun showError(message: String)
    fun setPinInputMode(mode: Int)
    fun enablePinInputFields()
    fun disablePinInputFields()
    fun setPinInputFieldsVisible(visible: Boolean)
    fun setPinBlockedViewsVisible(visible: Boolean)
    fun setForgotPinViewVisible(visible: Boolean)
    fun setPinHeadingText(text: String)
    fun setPinDescriptionText(text: String, highlighted: Boolean)
    fun setWarningText(text: String)
    fun setBlockedProgress(progress: Int)
    fun clearPinInputFields()
    fun focusFirstPinInputField()
    fun focusPinInputField(index: Int)
    fun requestPinInputFocus()
    fun showKeyboard()
    fun hideKeyboard()
    fun showForgotPin()
}
