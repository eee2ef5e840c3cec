/*
 * Builds the PIN view in code and hands it to the PIN presenter, which then drives it through the
 * PinView calls while the view sends submit and forgotten-PIN clicks back; error messages and the
 * forgotten-PIN help need their providers set, or they show nothing.
 */
package com.lanvonex.mobile.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.dialog.DialogHelper
import app.pin.PinPresenter
import com.einsundeinstv.player.R
import overlay.PinView
import uiutil.MessageDisplayer

/**
 * The youth-protection PIN over the player: four one-digit fields that the PIN presenter checks on
 * submit, its heading, description and warning, the blocked state's progress and the forgotten-PIN
 * help.
 */
class YouthPinProtectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), PinView {

    private var presenter: PinPresenter? = null
    private var snackBarProvider: MessageDisplayer? = null
    private var alertDialogProvider: DialogHelper? = null
    private val heading = TextView(context)
    private val description = TextView(context)
    private val warning = TextView(context)
    private val blockedProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Four number fields whose digits are masked as a password.
     */
    private val fields = List(4) {
        EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
    }
    /**
     * LinearLayout's default horizontal orientation puts the fields side by side.
     */
    private val fieldRow = LinearLayout(context).apply { fields.forEach(::addView) }
    private val submit = Button(context).apply { setText(R.string.ok) }
    private val forgotPin = Button(context).apply { setText(R.string.youth_pin_forgot) }

    init {
        orientation = VERTICAL
        // The order here is the order from top to bottom.
        listOf(heading, description, warning, fieldRow, submit, blockedProgress, forgotPin).forEach(::addView)
        // Empty fields are passed as empty strings.
        submit.setOnClickListener { presenter?.submitPin(pin(0), pin(1), pin(2), pin(3)) }
        forgotPin.setOnClickListener { presenter?.showForgotPin() }
    }

    private fun pin(index: Int) = fields[index].text.toString()

    fun setSnackBarProvider(snackBarProvider: MessageDisplayer) {
        this.snackBarProvider = snackBarProvider
    }

    fun setAlertDialogProvider(alertDialogProvider: DialogHelper) {
        this.alertDialogProvider = alertDialogProvider
    }

    /** The presenter drives this view from now on, starting from its current state. */
    fun setYouthPinPresenter(presenter: PinPresenter) {
        this.presenter = presenter
        presenter.attachView(this)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Only this view's own visibility counts, not whether its parents are shown, as View.isShown
     * would check.
     */
    override fun isShown(): Boolean = visibility == View.VISIBLE

    override fun resetState() {
        // A reset leaves no earlier digits or warning behind.
        warning.text = null
        clearPinInputFields()
        enablePinInputFields()
    }

    override fun showError(message: String) {
        snackBarProvider?.showMessage(this, message)
    }

    /**
     * The input mode is ignored; the fields always take numbers.
     */
    override fun setPinInputMode(mode: Int) = Unit

    override fun enablePinInputFields() = fields.forEach { it.isEnabled = true }

    override fun disablePinInputFields() = fields.forEach { it.isEnabled = false }

    override fun setPinInputFieldsVisible(visible: Boolean) {
        fieldRow.visibility = if (visible) View.VISIBLE else View.GONE
        // The OK button follows the fields, so it never shows without them.
        submit.visibility = fieldRow.visibility
    }

    override fun setPinBlockedViewsVisible(visible: Boolean) {
        blockedProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setForgotPinViewVisible(visible: Boolean) {
        forgotPin.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPinHeadingText(text: String) {
        heading.text = text
    }

    override fun setPinDescriptionText(text: String, highlighted: Boolean) {
        description.text = text
        // The highlight is the activated state, which state-list styling of the text can pick up.
        description.isActivated = highlighted
    }

    override fun setWarningText(text: String) {
        warning.text = text
    }

    override fun setBlockedProgress(progress: Int) {
        // ProgressBar keeps the value between 0 and its max, which is 100 unless changed.
        blockedProgress.progress = progress
    }

    override fun clearPinInputFields() = fields.forEach { it.text = null }

    override fun focusFirstPinInputField() = focusPinInputField(0)

    override fun focusPinInputField(index: Int) {
        // Index 0 to 3; any other index throws IndexOutOfBoundsException.
        fields[index].requestFocus()
    }

    override fun requestPinInputFocus() = focusFirstPinInputField()

    override fun showKeyboard() {
        // The soft keyboard opens for whatever inside this view has focus, or for the first field
        // when nothing has.
        inputMethods().showSoftInput(findFocus() ?: fields[0], 0)
    }

    override fun hideKeyboard() {
        // Uses the window token, so it closes the keyboard whatever holds focus in that window.
        inputMethods().hideSoftInputFromWindow(windowToken, 0)
    }

    private fun inputMethods() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    override fun showForgotPin() {
        alertDialogProvider?.showAlert(R.string.youth_pin_forgot_help)
    }
}
