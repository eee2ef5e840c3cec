package pin

/**
 * The outcome of a PIN entry.
 */
sealed class PinEvent {
    /** The PIN the user entered; it goes along with the request that asked for it, which the backend checks. */
    class Verified(val pin: String) : PinEvent()
}
