/*
 * Removes the saved session by delegating to the SessionStore's clearSession, without touching the
 * repository or the mapper.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionStore

internal class ClearSessionUseCase(
    private val evsaNoPrefs: SessionStore
) {

    fun clear() {
        evsaNoPrefs.clearSession()
    }
}
