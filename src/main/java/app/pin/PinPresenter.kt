/*
 * Drives a PIN entry view from PinInputState values and two timers. setPinInputState logs the
 * change and stores the state, then, by its type, shows the wrong-PIN prompt, the blocked
 * countdown, a scheduled check or a configuration error. pinRequiredTimer calls back through
 * invoke, which runs refresh to show the input; pinBlockedTimer reports through onTick and
 * onFinish, which update the countdown and then reopen the input. UI work is skipped while no view
 * is attached, and attachView replays the stored state onto the new view. Complete PINs go to the
 * PinOverlayHandler set by setListener.
 */
package app.pin

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.VisibleForTesting
import analytics.PinTrackingEvents
import analytics.TrackingScreens
import app.common.Logger
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.StringIds
import com.lanvonex.android.coremodule.util.AmazonLibraryCheck
import com.lanvonex.android.coremodule.util.CountdownTimer
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.pin.LogPinStateChangesUseCase
import com.lanvonex.pin.data.PinBlockedTimer
import org.joda.time.format.PeriodFormatterBuilder
import org.joda.time.Period
import org.joda.time.Instant
import overlay.PinOverlayHandler
import overlay.PinView
import app.strings.StringProvider
import recorder.AnalyticsTracker

class PinPresenter(
    private val pinRequiredTimer: EdgeTimer,
    private val pinBlockedTimer: PinBlockedTimer,
    private val stringProvider: StringProvider,
    private val amazonLibraryCheck: AmazonLibraryCheck,
    private val zTracker: AnalyticsTracker,
    private val logPinStateChangesUseCase: LogPinStateChangesUseCase
) : CountdownTimer.Listener, () -> Unit {
    /**
     * Null between detachView and attachView; every UI step checks it, so calls made in that
     * window change only state and timers.
     */
    private var view: PinView? = null
    /**
     * -1 means no count is known and 0 means blocked, which stops DPAD_CENTER from opening the
     * keyboard in handleKeyEvent.
     */
    private var pinAttemptsLeft = -1
    private var pinOverlayHandler: PinOverlayHandler? = null
    /**
     * Replayed by attachView, and passed to the logger as the old state before each change.
     */
    private var currentState: PinInputState = InitialState
    /**
     * Prints minutes and seconds with two digits each, so 65000 ms becomes 01:05.
     */
    private val periodFormatter = lazy {
        PeriodFormatterBuilder()
            .minimumPrintedDigits(2).printZeroAlways().appendMinutes().appendSeparator(":")
            .minimumPrintedDigits(2).printZeroAlways().appendSeconds()
    }

    private fun stopTimers() {
        pinRequiredTimer.cancel()
        pinBlockedTimer.cancel()
    }

    /**
     * Puts the view back into entry mode: it tracks the request, hides the blocked views, clears
     * the fields and focuses the first one.
     */
    private fun showPinInput() {
        val view = this.view ?: return
        trackPinRequestShown()
        view.enablePinInputFields()
        view.setPinBlockedViewsVisible(false)
        view.setPinInputFieldsVisible(true)
        view.setForgotPinViewVisible(true)
        view.setPinHeadingText(stringProvider.getString(ResourceIdsAppStrings.pin_prompt_title))
        view.setPinDescriptionText(stringProvider.getString(ResourceIdsAppStrings.youth_pin_request_hint), false)
        view.clearPinInputFields()
        view.show()
        view.focusFirstPinInputField()
    }

    /**
     * Returns true when a field is still empty, after focusing the first such field; false means
     * all four are filled. For "1", "", "", "" it focuses field 1 and returns true, so submitPin
     * sends nothing.
     */
    private fun validateInputs(pin1: String, pin2: String, pin3: String, pin4: String): Boolean {
        return when {
            pin1.isEmpty() -> {
                view?.focusPinInputField(0)
                true
            }
            pin2.isEmpty() -> {
                view?.focusPinInputField(1)
                true
            }
            pin3.isEmpty() -> {
                view?.focusPinInputField(2)
                true
            }
            pin4.isEmpty() -> {
                view?.focusPinInputField(3)
                true
            }
            else -> false
        }
    }

    private fun resetPinState() {
        stopTimers()
        view?.resetState()
    }

    /**
     * Built once, on first use, from the lazily created builder.
     */
    private val periodFormat by lazy { periodFormatter.value.toFormatter() }

    private fun formatDuration(durationInMillis: Long) = Period(durationInMillis).toString(periodFormat)

    private fun logPinBlocked() {
        zTracker.track(PinTrackingEvents.PIN_BLOCKED)
    }

    private fun showConfigurationError() {
        resetPinState()
        view?.showError(stringProvider.getString(ResourceIdsAppStrings.pin_configuration_error))
    }

    /**
     * Remaining time is the end time minus now: an end of 100000 with now at 40000 leaves 60000
     * ms, shown as 01:00. The timer then ticks every 1000 ms into onTick and ends in onFinish, and
     * updateDuration sets the total that onTick scales progress by.
     */
    private fun showPinBlocked(pinBlockedState: PinBlockedState) {
        resetPinState()
        pinAttemptsLeft = 0

        val remainingDelay = pinBlockedState.endTimeMillis - getClock().millis
        view?.run {
            disablePinInputFields()
            setPinInputFieldsVisible(false)
            setPinBlockedViewsVisible(true)
            setForgotPinViewVisible(false)
            setPinHeadingText(stringProvider.getString(ResourceIdsAppStrings.youth_pin_blocked))
            setPinDescriptionText(
                stringProvider.format(ResourceIdsAppStrings.youth_pin_blocked_countdown, formatDuration(remainingDelay)),
                false
            )
            hideKeyboard()
            show()
        }
        pinBlockedTimer.updateDuration(pinBlockedState.durationMillis)
        pinBlockedTimer.start(remainingDelay, 1000, this)
    }

    /**
     * Reopens the input and adds warnings only from three attempts down. The description shows the
     * remaining tries, 2 adds the first-wrong-attempt warning, 1 adds the blocked-minutes text,
     * and 3 or 0 add no warning.
     */
    private fun showWrongPin(wrongPinState: WrongPinState) {
        resetPinState()
        clearInputFields()
        pinAttemptsLeft = wrongPinState.attemptsLeft

        showPinInput()
        pinOverlayHandler?.onPinInputShown()

        if (pinAttemptsLeft > 3) {
            return
        }

        view?.setPinDescriptionText(
            stringProvider.format(ResourceIdsAppStrings.pin_remaining_tries, pinAttemptsLeft),
            true
        )
        when (pinAttemptsLeft) {
            2 -> view?.setWarningText(stringProvider.getString(ResourceIdsAppStrings.first_wrong_pin_attempt))
            1 -> {
                // Fall back to 10 when no maximum is given
                val maxAttempts =
                    if (wrongPinState.maxAttempts == 0) 10 else wrongPinState.maxAttempts
                view?.setWarningText(
                    stringProvider.getQuantityString(
                        StringIds.pin_blocked_minutes, maxAttempts, maxAttempts
                    )
                )
            }
        }
    }

    /**
     * A negative schedule means no check. A schedule of 5000 with now at 2000 waits 3000 ms and
     * logs 3s; a delay at or below zero shows the prompt at once with three attempts.
     */
    private fun schedulePinCheck(pinRequiredState: PinRequiredState) {
        pinRequiredTimer.cancel()

        if (pinRequiredState.scheduledAtMillis < 0) return

        val remainingDelay =
            pinRequiredState.scheduledAtMillis - pinRequiredState.nowMillis

        if (remainingDelay <= 0) {
            // currentState is already this PinRequiredState, set by setPinInputState, so its watch
            // intent is present.
            showWrongPin(
                WrongPinState(
                    maxAttempts = 0, // Will default to 10 in showWrongPin
                    attemptsLeft = 3,
                    watchIntent = currentState.watchIntent!!
                )
            )
        } else {
            // When the timer expires it calls invoke, which runs refresh.
            pinRequiredTimer.schedule(remainingDelay, this)
            Logger.d(TAG, "Pin scheduled in ${remainingDelay / 1000}s.")
        }
    }

    /**
     * Replays the stored state onto the new view, then sets input mode 2 when the library check
     * passes and 1 otherwise.
     */
    fun attachView(
        view: PinView
    ) {
        this.view = view

        setPinInputState()
        this.view?.setPinInputMode(
            if (amazonLibraryCheck.isAvailable()) 2
            else 1
        )
    }

    /**
     * Called every second by pinBlockedTimer with the time left in the block.
     */
    override fun onTick(remainingMillis: Long) {
        view?.setPinDescriptionText(
            stringProvider.format(
                ResourceIdsAppStrings.youth_pin_blocked_countdown,
                formatDuration(remainingMillis)
            ),
            false
        )
        // Progress is on a 0 to 1000 scale: 30000 left of 60000 gives 500. It is worked out in
        // Long, and a block without a known total shows no progress.
        val totalMillis = pinBlockedTimer.totalDuration()
        view?.setBlockedProgress(
            if (totalMillis > 0) (remainingMillis * 1000 / totalMillis).toInt() else 0
        )
    }

    /**
     * With no argument, the stored state is shown again. The logger sees the old and new states
     * before currentState is replaced; InitialState matches no branch, so for it only the stored
     * state changes.
     */
    fun setPinInputState(pinInputState: PinInputState = currentState) {
        logPinStateChangesUseCase(
            LogPinStateChangesUseCase.Params(
                currentState = currentState,
                newState = pinInputState,
            ),
        )

        currentState = pinInputState
        val showPinBlocked = pinInputState is PinBlockedState
        // isEntering lives in the companion, so this value is shared by every presenter instance.
        isEntering = showPinBlocked || pinInputState is WrongPinState

        when {
            pinInputState is WrongPinState -> {
                // A wrong-PIN state with three or more attempts left is tracked as a blocked
                // event.
                if (pinInputState.attemptsLeft >= 3) {
                    logPinBlocked()
                }
                showWrongPin(pinInputState)
            }
            showPinBlocked -> {
                showPinBlocked(pinInputState as PinBlockedState)
            }
            pinInputState is PinRequiredState -> schedulePinCheck(pinInputState)
            pinInputState is WatchIntentState -> {
                showConfigurationError()
            }
        }
    }

    fun clearInputFields() {
        view?.clearPinInputFields()
    }

    fun detachView() {
        view = null
    }

    override fun invoke() {
        refresh()
    }

    /**
     * The current time, read once each time the blocked state is shown.
     */
    @VisibleForTesting
    fun getClock(): Instant = Instant()

    /**
     * Runs when pinRequiredTimer fires through invoke.
     */
    fun refresh() {
        if (view == null) return
        showPinInput()
        pinOverlayHandler?.onPinInputShown()
    }

    @VisibleForTesting
    fun trackPinRequestShown() {
        zTracker.track(TrackingScreens.Pin.PIN_REQUEST)
    }

    fun isViewShown() = view?.isShown() ?: false

    /**
     * The block has ended: the count becomes unknown again and entry reopens.
     */
    override fun onFinish() {
        if (view == null) return
        pinAttemptsLeft = -1
        showPinInput()
    }

    /**
     * Stops both timers, so neither a scheduled check nor the countdown reopens the view.
     */
    fun hidePinInput() {
        stopTimers()
        view?.hideKeyboard()
        view?.hide()
    }

    /**
     * DPAD_CENTER opens the keyboard unless the PIN is blocked. A delete key pressed down on an
     * empty focused field moves focus back one field: index 2 goes to field 1, and index 0 returns
     * false. v must be an EditText or null, or the cast throws.
     */
    fun handleKeyEvent(v: View?, pinInputIndex: Int, keyCode: Int, event: KeyEvent?): Boolean {
        val view = this.view ?: return false
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && pinAttemptsLeft != 0) {
            view.showKeyboard()
            return true
        }

        (v as EditText?)
            ?.takeIf { it.hasFocus() }
            ?.takeIf { keyCode == KeyEvent.KEYCODE_DEL && event != null }
            ?.takeIf { event?.action == KeyEvent.ACTION_DOWN && it.text.toString().isEmpty() }
            ?.let {
                when (pinInputIndex) {
                    1 -> view.focusPinInputField(0)
                    2 -> view.focusPinInputField(1)
                    3 -> view.focusPinInputField(2)
                    else -> return false
                }
                return true
            }
        return false
    }

    /**
     * Sends the four fields joined, so "1", "2", "3", "4" gives "1234", only when validateInputs
     * found none of them empty.
     */
    fun submitPin(pin1: String, pin2: String, pin3: String, pin4: String) {
        if (!validateInputs(pin1, pin2, pin3, pin4)) {
            view?.hideKeyboard()
            pinOverlayHandler?.onPinEntered(pin1 + pin2 + pin3 + pin4)
        }
    }

    fun requestPinFocus() {
        view?.requestPinInputFocus()
        view?.showKeyboard()
    }

    fun showForgotPin() {
        view?.showForgotPin()
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            view?.hideKeyboard()
        }
    }

    /**
     * Clears the timers, the count and the state, but leaves the view as shown and logs nothing.
     */
    fun reset() {
        pinBlockedTimer.cancel()
        pinRequiredTimer.cancel()
        pinAttemptsLeft = -1
        currentState = InitialState
    }

    fun setListener(pinOverlayHandler: PinOverlayHandler?) {
        this.pinOverlayHandler = pinOverlayHandler
    }

    companion object {
        private val TAG = PinPresenter::class.java.simpleName

        /**
         * A static field, true while the state last set on any instance was a wrong-PIN or blocked
         * state.
         */
        @JvmField
        var isEntering: Boolean = false
    }
}
