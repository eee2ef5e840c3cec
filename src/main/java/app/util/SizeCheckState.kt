/*
 * Models a screen-size check state; its single variant carries whether to check.
 */
package app.util

sealed class SizeCheckState {
    data class None(val checkScreenSize: Boolean): SizeCheckState()
}
