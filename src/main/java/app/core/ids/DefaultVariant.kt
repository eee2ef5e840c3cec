/*
 * Singleton PlayerBehavior with an empty body, so it adds or overrides nothing.
 */
package app.core.ids

object DefaultVariant : PlayerBehavior()
