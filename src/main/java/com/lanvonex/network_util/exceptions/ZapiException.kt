/*
 * Carries a failed backend call's codes through the app as an exception. Callers set payload,
 * isHandled, fieldErrors and extras after creating it and read them back through the derived flags
 * and typed getters.
 */
package com.lanvonex.network_util.exceptions

/**
 * A backend call that failed: the backend's error code (0 when it gave none), whether the call
 * timed out, the HTTP status (0 when there was no response) and what was being asked for.
 */
class ZapiException(
    val code: Int,
    val isTimeout: Boolean,
    message: String?,
    cause: Throwable?,
    val httpStatus: Int = 0
) : Exception(message, cause) {
    /**
     * Any object a caller attaches to the failure; nothing here reads it.
     */
    var payload: Any? = null

    /** Whoever met the error first has told the user about it already. */
    var isHandled: Boolean = false

    /**
     * The backend's message for each form field it refused, when it gave any.
     */
    var fieldErrors: Map<String, String> = emptyMap()

    /**
     * The call never got an answer: no HTTP status and an I/O failure as its cause.
     */
    val isNetworkError: Boolean
        get() = httpStatus == 0 && cause is java.io.IOException

    /**
     * Null when the backend named no error for the field.
     */
    fun getFieldError(field: String): String? = fieldErrors[field]

    /** The backend does this only with the account's PIN sent along. */
    val isPinRequired: Boolean
        get() = code == PIN_REQUIRED

    /** Numbers the backend sent with the error (PIN attempts left, lock times in ms). */
    var extras: Map<String, Number> = emptyMap()

    /** A PIN entry the backend refused: wrong (261, 262), missing (263) or blocked (264). */
    val isPinError: Boolean
        get() = code in 261..264

    /**
     * A stored Number is narrowed with toInt, so 3.9 reads as 3; a missing key gives the default.
     */
    fun getIntExtra(key: String, defaultValue: Int): Int = extras[key]?.toInt() ?: defaultValue

    fun getLongExtra(key: String, defaultValue: Long): Long = extras[key]?.toLong() ?: defaultValue

    companion object {
        const val PIN_REQUIRED = 590
    }
}
