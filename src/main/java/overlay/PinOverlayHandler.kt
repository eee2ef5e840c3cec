/*
 * Two callbacks: one when the input appears, one for each entered PIN.
 */
package overlay

/**
 * The overlay the PIN input is shown in: told when the input shows and given the entered PIN.
 */
interface PinOverlayHandler {
    fun onPinInputShown()

    fun onPinEntered(pin: String)
}
