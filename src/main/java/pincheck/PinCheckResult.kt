/*
 * Four outcomes: success, a wrong PIN with attempts left, a blocked PIN with its end and length,
 * and an error; toException turns any of them into a throwable.
 */
package pincheck

/**
 * The outcome of a PIN check; every outcome but success stops what asked for the PIN.
 */
sealed class PinCheckResult {
    object PinCheckSuccess : PinCheckResult()

    class WrongPin(val attemptsLeft: Int, val maxAttempts: Int) : PinCheckResult()

    class PinBlocked(val endTimeMillis: Long, val durationMillis: Long) : PinCheckResult()

    class PinCheckError(val cause: Throwable) : PinCheckResult()

    /**
     * A PinCheckError gives back its own cause; every other case, success included, is wrapped.
     * For example, WrongPin(2, 3) becomes a PinCheckFailedException with the message WrongPin.
     */
    fun toException(): Throwable = (this as? PinCheckError)?.cause ?: PinCheckFailedException(this)
}

/** A PIN check that did not succeed, with its outcome. */
class PinCheckFailedException(val result: PinCheckResult) : Exception(result.javaClass.simpleName)
