/*
 * Overlays two local flags on EasyCastManager's connection state, so the view can act before the
 * framework confirms. A start counts as casting at once, and a stop ends casting at once.
 * onSessionStarting and onSessionStopping set the flags; reset and onSessionEnded clear them.
 */
package com.lanvonex.easycast

/**
 * The player view's view of casting: whether a Cast session plays the stream, and the steps the
 * view itself starts (a session starting from a swipe, stopping from the other swipe) until the
 * session reports them done.
 */
class EasycastCoordinator(private val easyCastManager: EasyCastManager) {
    /**
     * Starting and stopping are never both true, because each setter clears the other flag.
     */
    private var sessionStarting = false
    private var sessionStopping = false

    /** The Cast framework is there to offer a device. */
    fun isCastAvailable(): Boolean = easyCastManager.getCastContext() != null

    fun isConnected(): Boolean = easyCastManager.isConnected()

    /** A session plays (or is being started for) the stream, and is not being stopped. */
    fun isCasting(): Boolean = (isConnected() || sessionStarting) && !sessionStopping

    fun isRemotePlayback(): Boolean = isCasting()

    /**
     * This ignores sessionStopping. While a stop is pending on a connected session it stays true,
     * although isCasting is already false.
     */
    fun isSessionStarted(): Boolean = sessionStarting || isConnected()

    fun onSessionStarting() {
        sessionStarting = true
        sessionStopping = false
    }

    fun onSessionStopping() {
        sessionStopping = true
        sessionStarting = false
    }

    fun onSessionEnded() = reset()

    /** The session did what was started: the connection's own state counts again. */
    fun reset() {
        sessionStarting = false
        sessionStopping = false
    }
}
