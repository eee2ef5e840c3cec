/*
 * Shared single behavior that makes the player start without a playable.
 */
package app.core.ids

object NoPlayableBehavior : PlayerBehavior()
