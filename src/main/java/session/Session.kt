/*
 * Read-only session view; getSessionInfo may return null.
 */
package session

import com.lanvonex.zsessionmanager.model.EvsaNoInfo

/**
 * The user's session with the backend, as far as the PIN check needs it: who is signed in.
 */
interface Session {
    fun getSessionInfo(): EvsaNoInfo?
}
