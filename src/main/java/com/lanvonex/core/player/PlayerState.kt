/*
 * A sealed root for player states, so every subclass is known at compile time.
 */
package com.lanvonex.core.player

sealed class PlayerState
