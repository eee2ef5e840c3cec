/*
 * Closed set of start behaviors that PlayerBehaviorResolver chooses between.
 */
package app.core.ids

sealed class PlayerBehavior
