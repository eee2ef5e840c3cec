/*
 * Collects the PIN errors while the activity is started and, for each one, shows a dialog holding
 * a new PIN view driven by the one shared presenter; the prompt is set as that presenter's
 * listener, and onPinEntered closes the dialog and reports the PIN under the error's type.
 */
package com.lanvonex.mobile.views

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.pin.PinPresenter
import com.einsundeinstv.player.R
import com.lanvonex.core.pin.PinRepository
import com.lanvonex.pin.data.PinException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import overlay.PinOverlayHandler
import pin.PinEvent
import pin.PinType

/**
 * Asks for the PIN that an order needs while its activity is started: each order the backend
 * refused for the PIN (a PinException on the app's PIN flow) opens the app's PIN entry (the PIN
 * view with its presenter) in a dialog, and the PIN entered is reported to the PIN repository, on
 * which the order's presenter places the order again with it.
 */
class PurchasePinPrompt(
    private val pinExceptions: Flow<PinException>,
    private val pinRepository: PinRepository,
    private val pinPresenter: PinPresenter
) : PinOverlayHandler {

    private var dialog: Dialog? = null
    private var type: PinType? = null

    fun start(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            // Collection stops when the activity stops and starts again when it is started, so no
            // dialog opens on a stopped activity.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinExceptions.collect { ask(activity, it) }
            }
        }
    }

    private fun ask(activity: AppCompatActivity, exception: PinException) {
        type = exception.type
        val pinView = YouthPinProtectionView(activity).apply { id = R.id.youth_pin_protection_view }
        // A dialog still open from an earlier error is closed, so at most one shows.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity).setView(pinView).show()
        pinPresenter.setListener(this)
        pinView.setYouthPinPresenter(pinPresenter)
        pinPresenter.refresh()
    }

    override fun onPinInputShown() = Unit

    override fun onPinEntered(pin: String) {
        dialog?.dismiss()
        dialog = null
        // Reported under the type of the latest error; without one, nothing is reported.
        type?.let { pinRepository.report(it, PinEvent.Verified(pin)) }
    }
}
