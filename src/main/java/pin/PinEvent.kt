package pin

/**
 * The outcome of a PIN entry.
 */
sealed class PinEvent {
    /** The PIN entered was accepted; it goes along with the request that asked for it. */
    class Verified(val pin: String) : PinEvent()
}
