/*
 * Keeps the last Cast session the framework reported and answers from that session's live state.
 * The app counts as connected only while the session reports STARTED, and as active while it is
 * STARTING or STARTED. The listener is registered in the constructor with the process-wide
 * CastContext, so that context must already exist when an instance is made.
 */
package com.lanvonex.easycast

import app.cast.SessionListener
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session

/**
 * Follows the Cast session of the app through the framework's session callbacks: casting is active
 * while a session starts or runs, and connected once it runs.
 */
class EasyCast : SessionListener<Session> {
    /**
     * Set by every start, resume or resuming callback. Only forget clears it, so a session that is
     * ending or suspended stays tracked and its own state answers for it.
     */
    private var session: Session? = null

    init {
        CastContext.getSharedInstance().sessionManager.addSessionManagerListener(this)
    }

    fun isCastConnected(): Boolean = session?.state == Session.STARTED

    /**
     * The state is read at call time, not cached. With no session the null state matches neither
     * constant, so this check and isCastConnected both give false.
     */
    fun isCastActive(): Boolean = session?.state.let { it == Session.STARTING || it == Session.STARTED }

    /** Ends the running session; playback goes back to the phone. */
    fun stopCasting() {
        // Passing true also stops the receiver application. Once the framework reports the end,
        // onSessionEnded clears the tracked session through forget.
        CastContext.getSharedInstance().sessionManager.endCurrentSession(true)
    }

    override fun onSessionStarting(session: Session) {
        this.session = session
    }

    override fun onSessionStarted(session: Session, str: String) {
        this.session = session
    }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        this.session = session
    }

    override fun onSessionResuming(session: Session, str: String) {
        this.session = session
    }

    override fun onSessionStartFailed(session: Session, code: Int) = forget(session)

    override fun onSessionResumeFailed(session: Session, code: Int) = forget(session)

    /**
     * Ending and suspension change nothing here, because the tracked session's state, read live,
     * already reflects them.
     */
    override fun onSessionEnding(session: Session) {}

    override fun onSessionEnded(session: Session, code: Int) = forget(session)

    override fun onSessionSuspended(session: Session, code: Int) {}

    private fun forget(session: Session) {
        // Identity check: a failure or end reported for some other session, such as an old one
        // ending after a new one started, leaves the newer tracked session in place.
        if (this.session === session) this.session = null
    }
}
