/*
 * Holds a store response code; ResponseCode names the known codes, and a code not listed there has
 * no entry.
 */
package model

/**
 * The store's answer to a billing request, by its response code.
 */
class BillingResult(private val code: Int) {
    fun responseCode() = code

    enum class ResponseCode(val code: Int) {
        OK(0),
        USER_CANCELED(1),
        SERVICE_UNAVAILABLE(2),
        ITEM_UNAVAILABLE(4),
        ITEM_ALREADY_OWNED(7),
    }
}
