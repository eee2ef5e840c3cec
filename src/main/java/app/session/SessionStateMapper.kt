/*
 * Builds a new SessionState2 from the EvsaNoManager session info on each call; when there is no
 * info, every field is passed as null.
 */
package app.session

import evsano.EvsaNoManager
import sessionstate.SessionState2

class SessionStateMapper(private val evsaNoManager: EvsaNoManager) : SessionStateProvider {

    override fun getSessionState(): SessionState2 {
        val info = evsaNoManager.getSessionInfo()
        return SessionState2(
            info?.accountId,
            info?.isLoggedIn,
            info?.country,
            info?.language,
            info?.region,
            info?.tenant,
            info?.provider,
        )
    }
}
