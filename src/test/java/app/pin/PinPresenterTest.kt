/*
 * Drives a PinPresenter built from real timers, strings and key checks, plus the graph's analytics
 * tracker, and records what it shows in a ShownPin view. The view keeps only the last text or
 * value given to each setter. Assertions therefore read the state left by the most recent
 * setPinInputState call. The third case bypasses the presenter and calls the graph's
 * CheckPinUseCase against BackendStandIn, signing in and fetching a session first.
 */
package app.pin

import android.os.Looper
import app.core.ids.BaseApplication
import app.strings.StringProvider
import com.lanvonex.android.coremodule.util.AmazonLibraryCheck
import com.lanvonex.android.coremodule.util.EdgeTimer
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.pin.CheckPinUseCase
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import pincheck.PinCheckResult
import testing.BackendStandIn
import testing.binding
import com.lanvonex.core.pin.LogPinStateChangesUseCase
import com.lanvonex.pin.data.PinBlockedTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import overlay.PinView
import recorder.AnalyticsTracker

/** The PIN input's states as the presenter shows them: tries left, warnings, the block's countdown. */
@RunWith(RobolectricTestRunner::class)
class PinPresenterTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendStandIn()
    }

    /**
     * Robolectric's application, which StringProvider reads the shown texts from.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * An empty mock, only carried inside the states passed to the presenter.
     */
    private val intent = mock(WatchIntent::class.java)

    /** The graph's analytics tracker, which the presenter reports the PIN request and block to. */
    private val tracker = binding<AnalyticsTracker>("analyticsTrackerProvider")

    /** The graph's PIN check (PinPresenterFactory's CheckPinUseCase over the backend's pin/check). */
    private fun checkPin(pin: String) = runBlocking { binding<CheckPinUseCase>("checkPinUseCaseProvider").checkPin(pin) }

    /**
     * JUnit makes a new instance per test, so each case starts with a blank view and a presenter
     * already attached to it.
     */
    private val view = ShownPin()
    private val presenter = PinPresenter(EdgeTimer(), PinBlockedTimer(), StringProvider(app), AmazonLibraryCheck(), tracker, LogPinStateChangesUseCase())
        .also { it.attachView(view) }

    @Test
    fun wrongPinsCountDownTheTriesAndWarnBeforeTheBlock() {
        // With 4 of 5 tries left only the plain request shows, and the description setter clears
        // any warning.
        presenter.setPinInputState(WrongPinState(maxAttempts = 5, attemptsLeft = 4, watchIntent = intent))
        assertEquals("This content is protected. Enter your youth protection PIN.", view.description)
        assertEquals(null, view.warning)

        // At 2 left the count appears and a general warning is set after the description.
        presenter.setPinInputState(WrongPinState(maxAttempts = 5, attemptsLeft = 2, watchIntent = intent))
        assertEquals("Wrong PIN, 2 tries left", view.description)
        assertEquals("After more wrong entries the PIN input is blocked", view.warning)

        // The last-try warning shows here even though maxAttempts is 0, with attemptsLeft at 1.
        presenter.setPinInputState(WrongPinState(maxAttempts = 0, attemptsLeft = 1, watchIntent = intent))
        assertEquals("One more wrong entry blocks the PIN input for 10 minutes", view.warning)
        assertTrue(view.inputVisible)
    }

    @Test
    fun aBlockedPinHidesTheInputAndCountsDownTheRemainingTime() {
        // The block ends 65,500 ms from now, so the whole seconds left are 65, which shows as
        // 01:05; the extra half second keeps it at 65 while the test runs.
        presenter.setPinInputState(PinBlockedState(System.currentTimeMillis() + 65_500, 120_000, intent))
        assertFalse(view.inputVisible)
        assertTrue(view.blockedVisible)
        assertEquals("PIN input blocked", view.heading)
        assertEquals("Try again in 01:05", view.description)
        // The centre key opens no keyboard while blocked.
        assertFalse(presenter.handleKeyEvent(null, 0, android.view.KeyEvent.KEYCODE_DPAD_CENTER, null))

        // The countdown's first tick: an hour's block with 45 minutes left is three quarters to go.
        presenter.setPinInputState(PinBlockedState(System.currentTimeMillis() + 2_700_500, 3_600_000, intent))
        // Runs the tick the presenter posted on the main looper, which sets the progress.
        shadowOf(Looper.getMainLooper()).idle()
        // 2,700,000 of 3,600,000 ms left is 0.75, and the expected 750 is that fraction of 1000.
        assertEquals(750, view.progress)
        // A block without its total (the error's extra missing) ticks without a progress.
        presenter.setPinInputState(PinBlockedState(System.currentTimeMillis() + 60_000, 0, intent))
        // With a total of 0 the tick still runs, and the progress set is 0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, view.progress)
    }

    @Test
    fun theAccountPinIsCheckedOnTheBackendAndWrongEntriesBlockIt() {
        // Before sign-in there is no session, so the check returns an error instead of a result
        // for the PIN.
        assertTrue(checkPin("4321") is PinCheckResult.PinCheckError)
        // Signing in and then fetching the session gives CheckPinUseCase an account to check
        // against.
        backend.signIn("anna@example.org", "anna-pass-1")
        (app as BaseApplication).daggerComponent.evsaNoManager().fetchSession().blockingGet()

        // 4321 is the account's PIN, and success is a single object, so identity is compared.
        assertTrue(checkPin("4321") === PinCheckResult.PinCheckSuccess)
        // Each wrong entry lowers the tries left: 2, then 1, then the third wrong one blocks.
        assertEquals(2, (checkPin("1111") as PinCheckResult.WrongPin).attemptsLeft)
        assertEquals(1, (checkPin("2222") as PinCheckResult.WrongPin).attemptsLeft)
        val blocked = checkPin("3333") as PinCheckResult.PinBlocked
        // 600,000 ms is 10 minutes, the block length in the warning text asserted above.
        assertEquals(600_000L, blocked.durationMillis)
        // While blocked even the right PIN is refused.
        assertTrue(checkPin("4321") is PinCheckResult.PinBlocked)
    }

    /**
     * A PinView that only records state; the setters not recorded do nothing.
     */
    private class ShownPin : PinView {
        var heading: String? = null
        /**
         * Setting the description also clears the warning, so a warning is seen only if it is set
         * after the description.
         */
        var description: String? = null
        var warning: String? = null
        var inputVisible = false
        var blockedVisible = false
        /**
         * −1 means setBlockedProgress was never called, which tells it apart from an explicit 0.
         */
        var progress = -1

        override fun setPinHeadingText(text: String) { heading = text }
        override fun setPinDescriptionText(text: String, highlighted: Boolean) { description = text; warning = null }
        override fun setWarningText(text: String) { warning = text }
        override fun setPinInputFieldsVisible(visible: Boolean) { inputVisible = visible }
        override fun setPinBlockedViewsVisible(visible: Boolean) { blockedVisible = visible }
        override fun show() {}
        override fun hide() {}
        override fun isShown() = true
        override fun resetState() {}
        override fun showError(message: String) {}
        override fun setPinInputMode(mode: Int) {}
        override fun enablePinInputFields() {}
        override fun disablePinInputFields() {}
        override fun setForgotPinViewVisible(visible: Boolean) {}
        override fun setBlockedProgress(progress: Int) { this.progress = progress }
        override fun clearPinInputFields() {}
        override fun focusFirstPinInputField() {}
        override fun focusPinInputField(index: Int) {}
        override fun requestPinInputFocus() {}
        override fun showKeyboard() {}
        override fun hideKeyboard() {}
        override fun showForgotPin() {}
    }
}
