/*
 * Reads the stored session straight from the SessionStore, without the repository or mapper; the
 * result is nullable, so callers must handle a missing session.
 */
package com.lanvonex.zsessionmanager.internal.usecase

import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import com.lanvonex.zsessionmanager.model.EvsaNoInfo

internal class GetSessionInfoUseCase(
    private val evsaNoPrefs: SessionStore
) {

    fun load(): EvsaNoInfo? {
        return evsaNoPrefs.getSession()
    }
}
