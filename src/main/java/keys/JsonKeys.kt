/*
 * Returns the key names read from the channel call sign mapping JSON.
 */
package keys

/**
 * The JSON keys of the channel call sign mapping.
 */
object JsonKeys {
    fun callSign(): String = "callSign"

    fun cids(): String = "cids"

    fun amazonCombeeId(): String = "amazonCombeeId"
}
