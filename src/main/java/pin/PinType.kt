/*
 * Holds one case, PURCHASE, so a when over it needs no else branch.
 */
package pin

/**
 * What a PIN is asked for.
 */
enum class PinType {
    PURCHASE
}
