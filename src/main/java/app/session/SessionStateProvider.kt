/*
 * Source of the current SessionState2, implemented by SessionStateMapper from session info.
 */
package app.session

import sessionstate.SessionState2

interface SessionStateProvider {
    fun getSessionState(): SessionState2
}
