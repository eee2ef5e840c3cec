/*
 * Passes a mapped session to the SessionStore's updateSession. MapAndPersistSessionUseCase calls
 * it in doOnSuccess, so it runs once for each successful login, fetch or refresh.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import com.lanvonex.zsessionmanager.model.EvsaNoInfo

internal class UpdateSavedSessionInfoUseCase(
    private val evsaNoPrefs: SessionStore
) {

    fun save(evsaNoInfo: EvsaNoInfo) {
        evsaNoPrefs.updateSession(evsaNoInfo)
    }
}
