/*
 * A single callback that takes no arguments; the implementer decides how the shop opens.
 */
package shop

/**
 * Opens the shop, where the user can buy what a stream needs (a screen's host does it).
 */
interface OpenShopListener {
    fun onOpenShop()
}
