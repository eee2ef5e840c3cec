/*
 * Declaration order ranks the qualities for comparison, from SD lowest to UHD highest.
 */
package capabilities

/**
 * The highest picture quality a device can play.
 */
enum class Quality {
    SD, FHD, UHD
}
