/*
 * Plain value holder, compared and copied by text, highlight flag and badge type.
 */
package vodinfo

/**
 * A line of extra information on a VOD title's details, highlighted or not, with a badge of its
 * type where it has one.
 */
data class ExtraInfo(val text: String, val isHighlighted: Boolean, val type: Type?) {
    enum class Type { PURCHASED, INFO, ALERT }
}
