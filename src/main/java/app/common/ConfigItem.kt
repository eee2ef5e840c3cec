/*
 * Read-only properties of one configurable item: text, flags and priority.
 */
package app.common

interface ConfigItem {
    val label: String
    val description: String
    val isEnabled: Boolean
    val isVisible: Boolean
    val priority: Int
}
