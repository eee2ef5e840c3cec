/*
 * Callback only; the PIN reaches the listener as the raw string entered.
 */
package watchpin

/**
 * Hears the youth-protection PIN the user entered for the watch that asked for it, and shows that
 * watch again when it is pending.
 */
interface WatchPinListener {
    fun onPinEntered(youthProtectionPin: String)

    fun showPendingWatchIntent()
}
