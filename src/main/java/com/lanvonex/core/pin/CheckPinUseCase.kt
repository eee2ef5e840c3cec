/*
 * The session is checked before any request, and failures come back as PinCheckError results
 * instead of exceptions.
 */
package com.lanvonex.core.pin

import kotlinx.coroutines.rx2.await
import pincheck.PinCheckResult
import session.Session

/**
 * Checks a youth protection PIN of the signed-in account on the backend: right, wrong with the
 * tries left, or blocked after too many wrong ones. Without a signed-in account there is no PIN to
 * check.
 */
class CheckPinUseCase(private val pinService: PinService, private val session: Session) {
    suspend fun checkPin(pin: String): PinCheckResult {
        // No request is sent when nobody is signed in or the session info is missing.
        if (session.getSessionInfo()?.isLoggedIn != true) {
            return PinCheckResult.PinCheckError(IllegalStateException("No account signed in"))
        }
        // Any exception thrown by the request or its await is caught and returned as a result.
        val answer = try {
            pinService.checkPin(pin).await()
        } catch (e: Exception) {
            return PinCheckResult.PinCheckError(e)
        }
        // A valid PIN wins over any block data. A blockedUntilMillis above 0 means blocked, and
        // anything else is a wrong PIN. For example, valid false, blocked_until 0, attempts_left 2
        // and max_attempts 3 give WrongPin(2, 3).
        return when {
            answer.valid -> PinCheckResult.PinCheckSuccess
            answer.blockedUntilMillis > 0 -> PinCheckResult.PinBlocked(answer.blockedUntilMillis, answer.blockDurationMillis)
            else -> PinCheckResult.WrongPin(answer.attemptsLeft, answer.maxAttempts)
        }
    }
}
