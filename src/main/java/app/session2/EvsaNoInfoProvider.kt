/*
 * Builds the session state from the manager's session info; with no info, sign-in stays null,
 * meaning unknown.
 */
package app.session2

import evsano.EvsaNoManager
import sessionstate.SessionState

class EvsaNoInfoProvider(private val evsaNoManager: EvsaNoManager) : SessionInfoProvider {
    override fun getSessionState(): SessionState {
        return evsaNoManager.getSessionInfo()?.let {
            SessionState(isSignedIn = it.isLoggedIn)
        } ?: SessionState(isSignedIn = null)
    }
}
