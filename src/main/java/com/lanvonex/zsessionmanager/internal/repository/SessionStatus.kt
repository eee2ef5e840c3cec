/*
 * NoSession is a singleton, while each SessionActive wraps the session it was emitted for.
 */
package com.lanvonex.zsessionmanager.internal.repository

import com.lanvonex.zsessionmanager.model.EvsaNoInfo

/**
 * What the session store holds: a session, or none since it was cleared.
 */
sealed class SessionStatus {
    class SessionActive(val session: EvsaNoInfo) : SessionStatus()
    object NoSession : SessionStatus()
}
