package com.lanvonex.core.component.player

/**
 * How the player controls may be used: whether interaction is allowed and whether the GT12 mini
 * bar shows.
 */
open class PlayerControlMode(
    val interactionAllowed: Boolean,
    val gt12MiniBarEnabled: Boolean = false
)
