/*
 * Supplies the current session state on request.
 */
package app.session2

import sessionstate.SessionState

interface SessionInfoProvider {
    fun getSessionState(): SessionState
}
