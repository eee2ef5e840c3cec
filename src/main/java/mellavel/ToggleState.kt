/*
 * The two states that AppCompatBarHelper maps to showing or hiding the app bar.
 */
package mellavel

/**
 * Whether the app bar over a scrolled list is shown or hidden.
 */
enum class ToggleState {
    SHOWN,
    HIDDEN
}
